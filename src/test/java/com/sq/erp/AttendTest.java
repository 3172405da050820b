/*
 * Drives the attendance screens under Robolectric against an in-process backend whose store each
 * test seeds and then inspects. Shadows fake the device's location and Wi-Fi. Other helpers change
 * a punch group's times, or post punches straight to the HTTP endpoint so that the records and
 * statistics screens have data before they open. attend() logs in, presses the Main menu item and
 * builds AttendActivity from the intent Main started, so every test begins from the user's launch
 * path. Assertions check both the screens' row texts, read through LogsTest's helpers, and the
 * rows that reached the store's punches table.
 */
package com.sq.erp;

import static com.sq.erp.LogsTest.main;
import static com.sq.erp.LogsTest.press;
import static com.sq.erp.LogsTest.row;
import static com.sq.erp.LogsTest.rows;
import static com.sq.erp.LogsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.wt.logandpunch.punchstatic.PunchDetailActivity;
import com.wt.logandpunch.punchstatic.PunchStaticActivity;
import com.wt.logandpunch.signpunch.AttendActivity;
import com.wt.logandpunch.signpunch.AttendDetailActivity;
import com.wt.logandpunch.signpunch.AttendRecordActivity;
import com.wt.logandpunch.signpunch.AttendRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Punching in and out, the punch records, the team's attendance statistics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendTest extends AppTest {
    /** Within 300 m of the 总部 group's place, and far from it. */
    private static final double[] HQ = {31.2310, 121.4740};
    /**
     * The fieldwork test expects these coordinates back on the detail screen with six decimals
     * each.
     */
    private static final double[] AWAY = {31.3000, 121.6000};
    /**
     * Written to a cache file and handed to the screen as the picked picture; the Wi-Fi test
     * compares the stored upload byte for byte with this array, so the upload must carry the
     * file's bytes unchanged.
     */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** The device's location, as the LocationManager reports it, with the permission granted. */
    private static void at(double[] place) {
        // Both location permissions are granted, so whichever one the screen checks passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location must be on globally and for the GPS provider before the shadow hands out the
        // last known fix set below.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place[0]);
        location.setLongitude(place[1]);
        // The fix is stamped with the current time so that it does not carry a zero time.
        location.setTime(System.currentTimeMillis());
        // A later call replaces this fix. The first test uses that to move the device away and
        // then pauses and resumes the screen so it reads the location again.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The Wi-Fi the device is connected to. */
    private static void wifi(String name, String mac) {
        Context app = RuntimeEnvironment.getApplication();
        // The active network is reported as a connected Wi-Fi network, so a connectivity check
        // sees Wi-Fi before the SSID and BSSID are read.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiManager manager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        manager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The name is stored as given, quotes included; callers pass it quoted, and the tests
        // expect the screen and the stored punch to show it without quotes.
        shadowOf(info).setSSID(name);
        shadowOf(info).setBSSID(mac);
        shadowOf(manager).setConnectionInfo(info);
    }

    /** The punch group's times. */
    private void times(int group, String start, String end) {
        JsonObject times = new JsonObject();
        times.addProperty("start_time", start);
        times.addProperty("end_time", end);
        // Changes only the two time fields of the punch_groups row with that id. The times are
        // strings, compared by the app against the punch time to decide normal, late or early.
        backend.store().update("punch_groups", group, times);
    }

    /** A punch made through the replacement's endpoint, as the app makes it. */
    private void punch(String phone, double[] place) throws IOException {
        // The body carries only the coordinates and a fixed address; the server decides range and
        // status from them and from the user behind the token.
        JsonObject body = new JsonObject();
        body.addProperty("punchLat", place[0]);
        body.addProperty("punchLng", place[1]);
        body.addProperty("punchAddress", "人民大道200号");
        // The host comes from the Backend system property when set, else the default, so these
        // direct punches reach the same server the app uses, and the edmsid header holds the
        // user's token from the store.
        Request request = new Request.Builder()
                .url(System.getProperty(Backend.HOST_PROPERTY, Backend.DEFAULT_HOST) + "/mfms/oa/attendance/punch2")
                .header("edmsid", backend.store().tokenFor(phone))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // The response is closed by try-with-resources; the check is a plain substring match on
        // the JSON text for status 1.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"status\":1"));
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the array keeps the one taken
     * inside the lambda; a second call waits for the next started activity rather than returning
     * the same one.
     */
    private static Intent started() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * setup() takes the activity through create, start and resume. The wait for at least two rows
     * means the day's list has loaded before the test reads or clicks anything.
     */
    private ActivityController<AttendActivity> attend(String phone) {
        press(main(this, phone), "考勤打卡");
        ActivityController<AttendActivity> attend = Robolectric.buildActivity(AttendActivity.class, started()).setup();
        waitFor(() -> rows(list(attend.get())).size() >= 2);
        return attend;
    }

    private static RecyclerView list(AttendActivity attend) {
        return attend.findViewById(R.id.rv_attend);
    }

    /**
     * Counts every stored punch, including ones seeded or posted directly, so tests compare
     * against the total they expect.
     */
    private int punches() {
        return backend.store().rows("punches").size();
    }

    /**
     * Takes the last row in store order; it throws when there are no punches, so callers first
     * wait for at least one.
     */
    private JsonObject lastPunch() {
        java.util.List<JsonObject> punches = backend.store().rows("punches");
        return punches.get(punches.size() - 1);
    }

    // ---- punching in and out ----

    @Test
    public void aPunchInRangeIsNormalASecondWithin15sIsRefusedAndOneOutOfRangeIsFieldwork() throws IOException {
        // With the start at 23:59:59, a punch at any earlier time of day is before the start and
        // is expected to be 正常; the list shows the start cut to minutes as 23:59.
        times(1, "23:59:59", "18:00");
        at(HQ);
        ActivityController<AttendActivity> controller = attend("13800000001");
        AttendActivity attend = controller.get();
        waitFor(() -> text(attend, R.id.tv_attend_address).startsWith("您已进入考勤范围"));
        assertEquals("上班时间 23:59|", rows(list(attend)).get(0));

        attend.findViewById(R.id.ll_attend).performClick();
        // The click sends the punch in the background; the wait ends only once the store holds
        // exactly one row.
        waitFor(() -> punches() == 1);
        JsonObject punch = lastPunch();
        assertEquals("正常", punch.get("status_name").getAsString());
        assertEquals(31.231, punch.get("punchLat").getAsDouble(), 1e-9);
        String time = punch.get("punchTime").getAsString();
        // Characters 11 to 15 of a stored time such as "YYYY-MM-DD 08:55:00" give "08:55", which
        // the success popup must show.
        waitFor(() -> time.substring(11, 16).equals(((TextView) attend.punchSuccessPop.getContentView().findViewById(R.id.tv_time)).getText().toString()));
        // a second punch within 15 s: refused on the phone, nothing sent
        attend.findViewById(R.id.ll_attend).performClick();
        // The refusal is only the noPunch popup; the count check after the popup closes shows
        // nothing was stored.
        assertTrue(attend.noPunch.isShowing());

        // the success popup closes by itself, and the day's list then shows the punch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // Three rows after the punch against two before it: the new punch adds one row to the
        // day's list.
        waitFor(() -> rows(list(attend)).size() == 3);
        assertTrue(rows(list(attend)).get(1).startsWith("打卡时间：" + time + "|"));
        // Still one stored punch, so the refused second click never reached the backend.
        assertEquals(1, punches());

        screenshot(attend, "attend");
        // away from the place the punch goes to 外勤打卡
        at(AWAY);
        // Pausing and resuming makes the screen read the moved location again and update its range
        // text.
        controller.pause().resume();
        waitFor(() -> "您当前不在考勤范围".equals(text(attend, R.id.tv_attend_address)));
        attend.findViewById(R.id.ll_attend).performClick();
        // Out of range, the punch area opens the detail screen instead of posting, and the intent
        // carries the coordinates it shows.
        Intent intent = started();
        assertEquals(AttendDetailActivity.class.getName(), intent.getComponent().getClassName());
        AttendDetailActivity outside = Robolectric.buildActivity(AttendDetailActivity.class, intent).setup().get();
        assertEquals("31.300000,121.600000", text(outside, R.id.tv_attenddetail_address));
        ((TextView) outside.findViewById(R.id.et_attenddetail_remark)).setText("在客户处");
        outside.findViewById(R.id.tv_attenddetail_punch).performClick();
        waitFor(() -> "打卡成功".equals(lastToast()));
        punch = lastPunch();
        assertEquals("外勤", punch.get("status_name").getAsString());
        // Fieldwork punches carry punch_type 2, and the Wi-Fi photo punch in the next test carries
        // 1.
        assertEquals(2, punch.get("punch_type").getAsInt());
        assertEquals("在客户处", punch.get("punchRemarks").getAsString());
    }

    @Test
    public void onTheGroupsWifiAPhotoPunchSendsThePhotoAndTheWifi() throws IOException {
        // Android reports an SSID wrapped in quotes, which is why it is passed that way here.
        wifi("\"SQ-Office\"", "a0:b1:c2:d3:e4:f5");
        // The device is placed away from the group's place, so only the Wi-Fi can put it in range.
        at(AWAY);
        AttendActivity attend = attend("13800000002").get();
        waitFor(() -> "您已进入WIFI考勤范围: SQ-Office".equals(text(attend, R.id.tv_attend_wifi)));
        // On the group's Wi-Fi the click does not post at once; it starts a picker for a result,
        // which the test answers below.
        attend.findViewById(R.id.ll_attend).performClick();

        // The picture is a real file in the app's cache, because the punch uploads the file at the
        // path the picker returns.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "punch.png");
        Files.write(file.toPath(), PHOTO);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        ShadowActivity shadow = shadowOf(attend);
        // The picker request is taken from the activity's shadow, and its own intent is used to
        // deliver the answer, so the screen matches the result to its request.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertNotNull(request);
        shadow.receiveResult(request.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor(() -> punches() == 1);
        JsonObject punch = lastPunch();
        assertEquals("SQ-Office", punch.get("punch_wifiname").getAsString());
        assertEquals("a0:b1:c2:d3:e4:f5", punch.get("punch_wifimac").getAsString());
        assertEquals(1, punch.get("punch_type").getAsInt());
        // The stored punch names the uploaded file; the store returns its bytes for comparison
        // with the picked picture.
        assertArrayEquals(PHOTO, backend.store().file(punch.get("punchPic").getAsString()));
        // As in the first test, the success popup closes on its own after idling, and then the
        // list shows the punch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor(() -> rows(list(attend)).size() == 3);
        // The row's text is the failure message, so a wrong row is shown in the report.
        assertTrue(rows(list(attend)).get(1), rows(list(attend)).get(1).contains("SQ-Office|"));
    }

    // ---- the punch records ----

    @Test
    public void theRecordsShowThePunchesAndAMonthChosenShowsItsOwn() throws IOException {
        // One punch today through the endpoint, so the records hold one for the current month.
        punch("13800000001", HQ);
        // The first of the previous month; from any day of a month this gives the 1st of the month
        // before.
        LocalDate lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        JsonObject old = new JsonObject();
        // Name and value pairs, all stored as strings, for a punch at 08:55 on that first day.
        for (String[] f : new String[][]{{"customer_id", "1"}, {"company_id", "1001"}, {"punchDate", lastMonth.toString()},
                {"punchTime", lastMonth + " 08:55:00"}, {"punchAddress", "人民大道200号"}, {"punch_type", "1"}}) {
            old.addProperty(f[0], f[1]);
        }
        backend.store().insert("punches", old);
        at(HQ);
        AttendActivity attend = attend("13800000001").get();
        // The title bar's right-hand text opens the records screen.
        attend.findViewById(R.id.tv_head_righttext).performClick();
        AttendRecordActivity records = next(AttendRecordActivity.class);
        AttendRecordFragment fragment = (AttendRecordFragment) ((FragmentActivity) records).getSupportFragmentManager()
                .findFragmentById(R.id.fg_attend_record);
        RecyclerView list = records.findViewById(R.id.rcvselect);
        // Both today's punch and last month's seeded one are listed before any filter is applied.
        waitFor(() -> rows(list).size() == 3);
        assertTrue(rows(list).get(1), rows(list).get(1).startsWith("张伟|总经办|人民大道200号|打卡时间："));
        assertTrue(rows(list).get(2).endsWith("打卡时间：08:55|"));

        screenshot(records, "attend-records");
        // Opening the 打卡时间 filter creates the fragment's date dialog, which the next steps fill in
        // directly.
        menu(records, "打卡时间").performClick();
        // From the first to the last day of last month: plusMonths(1).minusDays(1) turns the 1st
        // of February into the 28th in a non-leap year.
        fragment.dialog.setCurrDate1(lastMonth.toString(), lastMonth.plusMonths(1).minusDays(1).toString());
        fragment.dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> rows(list).size() == 2);
        // %02d pads the month, so month 2 shows as 02; the first row is the heading for the seeded
        // punch's day.
        assertEquals(String.format("%d年%02d月01日|", lastMonth.getYear(), lastMonth.getMonthValue()), rows(list).get(0));

        // The month before has no punches, so the list shrinks to its single empty-result row.
        fragment.dialog.setCurrDate1(lastMonth.minusMonths(1).toString(), lastMonth.minusDays(1).toString());
        fragment.dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("没有找到符合条件的打卡记录"));
    }

    /** The filter menu item showing the text. */
    private static View menu(Activity activity, String text) {
        // Searches only the filter bar, so a matching text elsewhere on the screen is never
        // returned.
        ViewGroup bar = activity.findViewById(R.id.ll_select);
        return find(bar, text);
    }

    /**
     * Depth first in child order, so the first match wins; contentEquals compares the text with
     * any CharSequence the TextView holds, and the method returns null when no view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- the attendance statistics ----

    @Test
    public void theStatisticsCountTheTeamsPunchesAndShowWhoIsBehindACount() throws IOException {
        // A group day from 00:00:00 to 23:59:59 makes any first punch late and any later punch
        // early.
        times(1, "00:00:00", "23:59:59");
        punch("13800000001", HQ);   // the day's first, after the start: late
        punch("13800000001", HQ);   // a later one, before the end: early
        punch("13800000003", AWAY); // out of range: fieldwork
        // The statistics open for the first user, the manager whose team, as the count check below
        // expects, is every staff row.
        press(main(this, "13800000001"), "考勤统计");
        PunchStaticActivity statistics = next(PunchStaticActivity.class);
        RecyclerView list = statistics.findViewById(R.id.rv_punchstatic);
        // The list has one row per staff row in the store.
        waitFor(() -> rows(list).size() == backend.store().rows("staff").size()); // the manager's team: everyone
        // The team totals count one late and one early punch, both from the first user.
        assertEquals("1", text(statistics, R.id.tv_belate_count));
        assertEquals("1", text(statistics, R.id.tv_earlyleave_count));
        screenshot(statistics, "punch-statistics");
        // The rows are found by the staff member's shown name.
        View zhang = row(list, "张伟");
        assertEquals("1", ((TextView) zhang.findViewById(R.id.tv_belate_count)).getText().toString());
        assertEquals("1", ((TextView) zhang.findViewById(R.id.tv_earlyleave_count)).getText().toString());
        assertEquals("1", ((TextView) row(list, "王强").findViewById(R.id.tv_fieldwork_count)).getText().toString());

        // Clicking a row's late count opens that person's detail screen for the late days.
        zhang.findViewById(R.id.ll_late).performClick();
        PunchDetailActivity detail = next(PunchDetailActivity.class);
        assertEquals("张伟", text(detail, R.id.tv_punchdetail_name));
        RecyclerView days = detail.findViewById(R.id.rv_punchdetail);
        waitFor(() -> rows(days).size() == 1);
        screenshot(detail, "punch-detail");
        String day = rows(days).get(0);
        // A day row starts with today's ISO date followed by "(", and contains both of that day's
        // punches, one late and one early.
        assertTrue(day, day.startsWith(LocalDate.now() + "("));
        assertTrue(day, day.contains("上|上班时间|") && day.contains("|迟到|") && day.contains("|早退|"));
    }
}
