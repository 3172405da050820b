/*
 * Runs one outgoing call end to end and prints what comes out, without asserting anything. The
 * phone's side is acted out by hand in a set order: the call goes off-hook, the recording file and
 * the call-log entry appear, then the line goes idle, which is when a stored record is reported.
 * The stored records are then read back through a callback while the main looper is idled.
 */
package com.sq.crm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.sq.crm.call.db.AudioRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * The call-recording module's example (README): plays the host of com.sq.crm under Robolectric.
 * It sets Config.listener, calls init, registers the call-state listener, drives one outgoing
 * call through its states (the phone's recorder leaves a file, the phone logs the call), and
 * prints what the listener received and the records queryRecords returns.
 * Run: mvn -B -ntp test -Dtest=CallRecordingExample
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the module checks is granted up front, so no step is refused.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The package manager is told this process's uid belongs to the app, and the external dir
        // gives storage checks a volume to find.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        ShadowEnvironment.addExternalDir("storage");
        // Backs call-log queries with PhoneCallLog, so the module reads the duration and start
        // time logged below.
        PhoneCallLog callLog = Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY);

        Config.INSTANCE.setListener(result -> System.out.println("listener: " + result));
        Api api = new Api();
        api.init(app);
        CountDownLatch stored = new CountDownLatch(1);
        api.setOnCallStateChangeListener((state, record) -> {
            System.out.println("call state: " + state);
            // Only a record with a positive id has been stored, so only then is the latch
            // released.
            if (record.getId() > 0) stored.countDown();
        });
        api.registerCallStateListener();

        JSONObject params = new JSONObject();
        params.put("sim", "1");
        params.put("wantCallTo", "13911110001");
        params.put("CustomerId", "1");
        params.put("RelationID", "7");
        api.callPhone(params, msg -> Unit.INSTANCE);

        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // The recording and the log entry are created between off-hook and idle, as a phone would,
        // so both exist when idle is handled.
        File recorded = new File(Environment.getExternalStorageDirectory(), "Recordings/Call/13911110001.m4a");
        recorded.getParentFile().mkdirs();
        Files.write(recorded.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        callLog.log("13911110001", 42, System.currentTimeMillis());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Waits at most 10 seconds; the example carries on even if nothing was stored, and the
        // printed records then show what happened.
        stored.await(10, TimeUnit.SECONDS);

        AtomicReference<List<AudioRecord>> records = new AtomicReference<>();
        api.queryRecords(records::set);
        // The result arrives through a callback; the loop idles the main looper and sleeps 20 ms
        // at a time until it has been set, with no time limit.
        while (records.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (AudioRecord r : records.get()) {
            System.out.println("record: " + r);
        }
        // Stops call-state listening before the example ends.
        api.cancelCallStateListener();
    }
}
