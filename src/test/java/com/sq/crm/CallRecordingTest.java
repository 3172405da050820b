/*
 * Plays a host app against com.sq.crm.Api under Robolectric. Every result the module reports to
 * Config's listener is kept as a JSON string in results, and told searches those strings. Each
 * test starts from a released recording manager and a fresh PhoneCallLog, and call-state listening
 * is stopped afterwards. The phone's side of a call is driven through the TelephonyManager shadow,
 * the call log and files written into storage. Stored records are read back through the
 * asynchronous query callbacks and awaited with waitFor.
 */
package com.sq.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sq.crm.call.AudioUpload;
import com.sq.crm.call.CallRecordingManager;
import com.sq.crm.call.db.AudioRecord;
import com.sq.erp.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/** com.sq.crm.Api, as a host calls it: call states become stored call records. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest extends AppTest {
    /**
     * A synchronized list, which told locks while iterating, as Collections.synchronizedList
     * requires.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private final Api api = new Api();
    /**
     * Replaced in each host() with a fresh provider registered for CallLog.AUTHORITY.
     */
    private PhoneCallLog callLog;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void host() {
        // Releases whatever record an earlier test left, so a new call never finds a number
        // already in progress.
        CallRecordingManager.INSTANCE.releaseRecord();
        // Each report reaches results as a string that told parses as JSON.
        Config.INSTANCE.setListener(results::add);
        api.init(app());
        // the phone knows this app by its uid, and has a storage volume (Environment.isExternalStorageManager asks)
        shadowOf(app().getPackageManager()).setPackagesForUid(Process.myUid(), app().getPackageName());
        ShadowEnvironment.addExternalDir("storage");
        // Registers PhoneCallLog for the call-log authority, so the module's call-log lookups read
        // the entries the tests log by hand.
        callLog = Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY);
    }

    @After
    public void stop() {
        // Stops call-state listening after every test, whether or not that test started it.
        api.cancelCallStateListener();
    }

    /** The host was told this: the data of a success, or the code and message of a failure. */
    private boolean told(int code, String text) {
        // Iterating a synchronized list needs its lock held, or a report arriving mid-loop could
        // break the iteration.
        synchronized (results) {
            for (String r : results) {
                JSONObject o = JSON.parseObject(r);
                // A success has code 0 and is matched on data; any other code is matched on msg.
                // Example: a report {"code":1,"msg":"拨号权限未开启"} satisfies told(1, "拨号权限未开启").
                if (o.getIntValue("code") == code && text.equals(code == 0 ? o.getString("data") : o.getString("msg"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JSONObject callTo(String number) {
        JSONObject params = new JSONObject();
        // The first test expects SIM "2" to be stored as slot id 1, and CustomerId and RelationID
        // to come back on the record as customerId and relationId.
        params.put("sim", "2");
        params.put("wantCallTo", number);
        params.put("CustomerId", "1");
        params.put("RelationID", "7");
        params.put("recall", false);
        return params;
    }

    private List<AudioRecord> records(boolean canUploadOnly) {
        AtomicReference<List<AudioRecord>> got = new AtomicReference<>();
        AudioUpload.CanUploadRecordCallback callback = got::set;
        if (canUploadOnly) {
            // The can-upload query leaves out records the module counts as uploaded (the second
            // test shows one with an audio url); the other query lists every stored record.
            api.queryCanUploadRecords(callback);
        } else {
            api.queryRecords(callback);
        }
        // Both queries answer through the callback, so the list is read only after waitFor sees it
        // set.
        waitFor(() -> got.get() != null);
        return got.get();
    }

    /**
     * Keeps one number's records, so the assertions don't depend on any other rows in the store.
     */
    private static List<AudioRecord> of(List<AudioRecord> records, String number) {
        List<AudioRecord> out = new ArrayList<>();
        for (AudioRecord r : records) {
            if (r.getPhoneNumber().equals(number)) out.add(r);
        }
        return out;
    }

    @Test
    public void anAnsweredOutgoingCallLeavesOneRecordWithItsNumberTimesAndRecording() throws Exception {
        // Grants every permission that callPhone and registerCallStateListener check; the third
        // test shows the refusals without them.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The recording exists before the call starts, in a recorder folder the module reads; its
        // bytes are checked against the stored record at the end.
        File recorded = new File(Environment.getExternalStorageDirectory(), "MIUI/sound_recorder/call_rec/13911110001.mp3");
        recorded.getParentFile().mkdirs();
        Files.write(recorded.toPath(), new byte[]{1, 2, 3, 4});
        List<String> states = Collections.synchronizedList(new ArrayList<>());
        AtomicReference<AudioRecord> stored = new AtomicReference<>();
        api.setOnCallStateChangeListener((state, record) -> {
            states.add(state);
            // A positive id marks the record the module has stored when the call ends.
            if (record.getId() > 0) stored.set(record);
        });

        api.registerCallStateListener();
        assertTrue(results.toString(), told(0, "监听已启动"));
        api.callPhone(callTo("13911110001"), msg -> Unit.INSTANCE);
        // callPhone reports success with data "call success." and starts an ACTION_CALL whose data
        // is tel: plus the number.
        assertTrue(results.toString(), told(0, "call success."));
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13911110001", dial.getDataString());

        TelephonyManager phone = app().getSystemService(TelephonyManager.class);
        // Off-hook starts the outgoing call. The 42-second log entry is written before idle, as a
        // phone would at hang-up, so the module finds it when the call ends.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        callLog.log("13911110001", 42, System.currentTimeMillis());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        waitFor(() -> stored.get() != null);
        // Exactly two states, in this order: the outgoing call, then its answered hang-up.
        assertEquals(Arrays.asList("outgoing_call", "outgoing_answered_hangup"), states);

        List<AudioRecord> records = of(records(false), "13911110001");
        assertEquals(1, records.size());
        AudioRecord r = records.get(0);
        assertEquals(stored.get().getId(), r.getId());
        // isIn false marks an outgoing call, and slot 1 comes from sim "2" in callTo.
        assertFalse(r.isIn());
        assertEquals(1, r.getSlotId());
        assertEquals("1", r.getCustomerId());
        assertEquals("7", r.getRelationId());
        assertTrue(r.getStart() > 0 && r.getEnd() >= r.getStart());
        // startTime is checked only for its length, 19 characters.
        assertEquals(19, r.getStartTime().length());
        // The record carries the recording's file time, and the bytes read from its path equal
        // those written, so it refers to the file created above.
        assertEquals(recorded.lastModified(), r.getLastModified());
        assertTrue(r.getName().endsWith(".mp3"));
        assertTrue(Arrays.equals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(r.getPath()).toPath())));
        assertEquals("", CallRecordingManager.INSTANCE.getRecord().getPhoneNumber()); // ready for the next call
    }

    @Test
    public void deleteRecordAndQueryCanUploadRecordsDoWhatTheirNamesSay() throws Exception {
        // Only the waiting record has a real file, so deletion can be checked on disk.
        File file = new File(app().getFilesDir(), "waiting.m4a");
        Files.write(file.toPath(), new byte[]{5});
        AudioRecord uploaded = new AudioRecord();
        uploaded.setPhoneNumber("13911110002");
        uploaded.setRecordId("r1");
        uploaded.setPath(new File(app().getFilesDir(), "uploaded.m4a").getPath());
        // An audio url marks this record as already uploaded, so queryCanUploadRecords leaves it
        // out.
        uploaded.setAudioUrl("upload/r1.m4a");
        AudioRecord waiting = new AudioRecord();
        waiting.setPhoneNumber("13911110003");
        waiting.setRecordId("r2");
        waiting.setPath(file.getPath());
        for (AudioRecord r : Arrays.asList(uploaded, waiting)) {
            AtomicReference<Long> id = new AtomicReference<>();
            // insertRecord answers with the new row id through its callback; the id is copied back
            // onto the object so that deleteRecord can find the row.
            api.insertRecord(r, i -> { id.set(i); return Unit.INSTANCE; });
            waitFor(() -> id.get() != null);
            r.setId(id.get());
        }

        List<AudioRecord> canUpload = records(true);
        assertEquals(1, of(canUpload, "13911110003").size());
        assertEquals(0, of(canUpload, "13911110002").size());

        AtomicReference<Boolean> deleted = new AtomicReference<>();
        // Deleting removes both the row and the file at its path, while the uploaded record stays.
        api.deleteRecord(waiting, () -> { deleted.set(true); return Unit.INSTANCE; });
        waitFor(() -> deleted.get() != null);
        assertEquals(0, of(records(false), "13911110003").size());
        assertEquals(1, of(records(false), "13911110002").size());
        assertFalse(file.exists());
    }

    @Test
    public void missingPermissionsAndABusyLineAreReportedAsTheCodeSays() {
        // Without granted permissions, each call is refused with code 1 and its own message, and
        // no dial activity starts.
        api.registerCallStateListener();
        assertTrue(results.toString(), told(1, "通话状态权限未开启"));
        api.callPhone(callTo("13911110001"), msg -> Unit.INSTANCE);
        assertTrue(results.toString(), told(1, "拨号权限未开启"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        // a refused dial leaves no number behind, so the next one is not told the line is busy
        api.callPhone(callTo("13911110004"), msg -> Unit.INSTANCE);
        assertFalse(results.toString(), told(2, "正在拨号"));

        // while a call is placed, another number is busy and the same one is asked to redial
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Once permissions are granted, the dial succeeds and this number is held as the call in
        // progress.
        api.callPhone(callTo("13911110001"), msg -> Unit.INSTANCE);
        assertTrue(results.toString(), told(0, "call success."));
        List<String> answers = new ArrayList<>();
        // A different number is refused with code 2, 正在拨号, while the same number is offered a
        // redial with code 3, 是否重新拨号?.
        api.callPhone(callTo("13911110004"), msg -> { answers.add(msg); return Unit.INSTANCE; });
        api.callPhone(callTo("13911110001"), msg -> { answers.add(msg); return Unit.INSTANCE; });
        assertTrue(results.toString(), told(2, "正在拨号"));
        assertTrue(results.toString(), told(3, "是否重新拨号?"));
        // Each refused call also answers through its own callback, and the two answers differ.
        assertEquals(2, answers.size());
        assertNotEquals(answers.get(0), answers.get(1));
    }
}
