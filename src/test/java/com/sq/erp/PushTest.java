/*
 * Robolectric tests of the app's push handling against the backend replacement. They cover three
 * things: the push identifiers that sign-in reports, JPush notification taps routed to screens by
 * the "method" field of their extra JSON, and call pushes that dial, offer a floating button or
 * only toast, depending on foreground state and overlay permission. The helpers signIn, tap, opens
 * and callPush hand the receivers message objects built in the test. Results are then read from
 * Robolectric's queues of started activities and services, from MMKV, and from the backend store's
 * rows and served-request counters. Each served count is taken before the action and compared
 * afterwards, so earlier requests in the same run never satisfy a wait.
 */
package com.sq.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sq.erp.approve.ui.ApproveDetailsActivity;
import com.sq.erp.login.activity.LoginActivity;
import com.sq.erp.push.JPushReceiver;
import com.sq.erp.push.XiaoMiReceiver;
import com.sq.erp.views.FloatingButtonService;
import com.wt.crm.client.ui.ClientListActivity;
import com.wt.crm.client.ui.ClientManagerActivity;
import com.tencent.mmkv.MMKV;
import com.wt.crm.follow.ui.FollowUpHistoryActivity;
import com.wt.crm.visit.beans.PlanListBeanItem;
import com.wt.crm.visit.ui.VisitPlanDetailActivity;
import com.wt.logandpunch.model_log.ui.log.AddLogActivity;
import com.wt.logandpunch.model_log.ui.log.ScheduleDetailActivity;
import com.wt.logandpunch.signpunch.AttendActivity;
import com.wt.logandpunch.signpunch.AttendRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/** Register for push, open a push notification, a server-started call-out. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /**
     * The Robolectric application, shared by the receivers, the shadows and the window manager
     * lookup below.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in as the staff member with the password 123456; Main opens. */
    private static void signIn(String phone) {
        // Runs the login screen through its whole lifecycle, fills in the phone and the fixed
        // password, and clicks sign-in; next then picks up the Main screen that the login started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        next(MainActivity.class);
    }

    /** A window the app added over other apps shows this text. */
    private static boolean shownOverOtherApps(String text) {
        // Runs the pending main-looper work first, so a window that a posted task adds is already
        // in the window manager's list.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's window manager shadow keeps every view added through addView, so windows a
        // service puts over other apps can be searched here.
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (shows(window, text)) return true;
        }
        return false;
    }

    /**
     * Depth-first search: a TextView matches on exactly equal text, a ViewGroup recurses into its
     * children in order, and any other view is no match. Unlike the search in StatsTest,
     * visibility is not checked.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    // ---- register for push ----

    @Test
    public void signingInBindsTheAliasAndPushTypeForTheUser() {
        // The count is taken before sign-in, so the wait below ends only on a request made by this
        // sign-in.
        int sent = backend.served("callrecord/updatUserID");
        signIn("13800000002");
        waitFor(() -> backend.served("callrecord/updatUserID") > sent);
        // The alias is the stored IMEI followed by "2", the id of the staff row that is checked
        // below.
        String alias = MMKV.defaultMMKV().decodeString("ALIAS");
        assertEquals(MMKV.defaultMMKV().decodeString("IMEI") + "2", alias);
        // TYPE_IME joins the push type and the alias with a hyphen, "1001-" then the alias; the
        // staff row holds the same two parts in separate columns.
        assertEquals("1001-" + alias, MMKV.defaultMMKV().decodeString("TYPE_IME"));
        JsonObject staff = backend.store().row("staff", 2);
        assertEquals("1001", staff.get("push_type").getAsString());
        assertEquals(alias, staff.get("push_alias").getAsString());
    }

    @Test
    public void aXiaomiPhoneReportsItsChannelAfterTheMiPushAlias() {
        // Build reports this manufacturer, which takes sign-in down the MiPush path.
        ShadowBuild.setManufacturer("Xiaomi");
        int sent = backend.served("callrecord/updatUserID");
        signIn("13800000001");
        // After one second of looper time the update is still unsent: on this path the report
        // waits for the MiPush alias instead of going out right after sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(sent, backend.served("callrecord/updatUserID"));
        // A second second lets the delayed report go out, and the stored push type then reads
        // "1002" where the default path stored "1001".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> backend.served("callrecord/updatUserID") > sent);
        assertEquals("1002", backend.store().row("staff", 1).get("push_type").getAsString());
    }

    // ---- open a push notification ----

    /** Taps a notification whose extra is this JSON; the screen the app opens. */
    private static Intent tap(String extra) {
        // The extras are {"extra": "<json>"}: the inner JSON travels as a string value, so the
        // receiver parses twice to reach the method and ids.
        JsonObject extras = new JsonObject();
        extras.addProperty("extra", extra);
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras.toString();
        // The open handler is called directly, as the push SDK would call it on a tap; the
        // startActivity it makes lands in the shadow application's queue.
        new JPushReceiver().onNotifyMessageOpened(app(), message);
        // getNextStartedActivity removes the intent from the queue, so each tap consumes exactly
        // its own intent and later taps cannot see earlier ones.
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertNotNull(opened);
        return opened;
    }

    private static void opens(Class<?> screen, Intent intent) {
        // Only the component class is compared; the callers check the extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The screen, built from the intent, comes to show this value of the replacement's row. */
    private static void opens(Class<? extends Activity> screen, Intent intent, String shown) {
        opens(screen, intent);
        // The screen is built from the very intent the receiver made, so its request uses the ids
        // that the push carried; the wait lets the backend's answer arrive and be drawn.
        View root = Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> shows(root, shown));
    }

    @Test
    public void eachPushMethodOpensItsScreenWithTheIdsItCarriesShowingTheirRows() {
        signIn("13800000002");
        // The user_sn passes through unchanged as a string extra.
        Intent i = tap("{\"method\":\"followup\",\"user_sn\":\"KH0001\"}");
        assertEquals("KH0001", i.getStringExtra("user_sn"));
        opens(FollowUpHistoryActivity.class, i, "福满多超市");

        // The push's "type":1 arrives as goodsormoney 1, while the intent's type extra is always
        // 2, so the receiver maps the field rather than copying it.
        i = tap("{\"method\":\"approve\",\"id\":300,\"type\":1}");
        assertEquals(300, i.getIntExtra("id", 0));
        assertEquals(2, i.getIntExtra("type", 0));
        assertEquals(1, i.getIntExtra("goodsormoney", 0));
        opens(ApproveDetailsActivity.class, i, "回老家办理证件");

        i = tap("{\"method\":\"schedule\",\"id\":5}"); // the entry it shows: LogsTest.j57
        // The schedule id is a number in the push but arrives as the string "5".
        opens(ScheduleDetailActivity.class, i);
        assertEquals("5", i.getStringExtra("id"));

        opens(AddLogActivity.class, tap("{\"method\":\"log\"}")); // log and signin carry no id
        // The signin type picks the screen: 2 opens attendance, 1 opens the record list.
        opens(AttendActivity.class, tap("{\"method\":\"signin\",\"type\":2}"));
        opens(AttendRecordActivity.class, tap("{\"method\":\"signin\",\"type\":1}"));

        // A fresh plan row is inserted so that the push names an id that only this test created;
        // insert returns the row with its assigned id.
        String plan = backend.store().insert("signin_plans", JsonParser.parseString("{\"title\":\"巡店\",\"content\":\"\","
                + "\"start_time\":\"2030-01-01 09:00\",\"end_time\":\"2030-01-01 10:00\",\"interval\":null,\"remind_type\":0}")
                .getAsJsonObject()).get("id").getAsString();
        i = tap("{\"method\":\"signinPlan\",\"id\":" + plan + "}");
        // The receiver packs the id into a PlanListBeanItem parcelable and adds the string type
        // "0".
        assertEquals(Integer.valueOf(plan), ((PlanListBeanItem) i.getParcelableExtra("PlanListBeanItem")).getId());
        assertEquals("0", i.getStringExtra("type"));
        // The detail screen shows the inserted title, which proves it fetched the plan by that id.
        opens(VisitPlanDetailActivity.class, i, "巡店");
    }

    @Test
    public void aPushWithoutItsIdsOrAnUnknownMethodOpensNothing() {
        NotificationMessage message = new NotificationMessage();
        // An approve push with an id but no type.
        message.notificationExtras = "{\"extra\":\"{\\\"method\\\":\\\"approve\\\",\\\"id\\\":3}\"}";
        new JPushReceiver().onNotifyMessageOpened(app(), message);
        // A method the receiver does not know.
        message.notificationExtras = "{\"extra\":\"{\\\"method\\\":\\\"order\\\"}\"}";
        new JPushReceiver().onNotifyMessageOpened(app(), message);
        // One check covers both taps: whichever of them had started a screen would still sit in
        // the queue.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // ---- a server-started call-out ----

    /** The call push that callByApk makes the backend send for call request 600. */
    private void callPush(boolean appInForeground) throws Exception {
        // Call request 600 to 13911110001 on SIM 1; once the phone reports, the request's row
        // holds status 1.
        callPush("13800000002", "{\"id\":600,\"called_num\":\"13911110001\",\"sim_int\":1}", appInForeground);
        assertEquals(1, backend.store().row("calls", 600).get("status").getAsInt());
    }

    /** A call push with this message reaches the staff member's phone, which reports it. */
    private void callPush(String phone, String message, boolean appInForeground) throws Exception {
        // The member's token is what the status report authenticates with.
        MMKV.defaultMMKV().encode("token", backend.store().tokenFor(phone));
        // Reflection sets the private background flag on the singleton of utilcode's
        // activity-lifecycle class, so the receiver sees the app as in the foreground or
        // background without any real activity state.
        java.lang.reflect.Field background = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl")
                .getDeclaredField("mIsBackground");
        background.setAccessible(true);
        java.lang.reflect.Field instance = background.getDeclaringClass().getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // INSTANCE is a static field, hence get(null); the flag stored is the negation of
        // appInForeground.
        background.setBoolean(instance.get(null), !appInForeground);
        CustomMessage push = new CustomMessage();
        // The extra's method marks this as a call push; the message body carries the call request
        // JSON.
        push.extra = "{\"method\":\"call\"}";
        push.message = message;
        // The status report goes out in every branch, so waiting on it works whether the push
        // dials, starts the service or toasts.
        int sent = backend.served("call/updateCallStatus");
        new JPushReceiver().onMessage(app(), push);
        waitFor(() -> backend.served("call/updateCallStatus") > sent);
    }

    @Test
    public void aCallPushWithoutAnIdDialsTheRequestMadeFromTheClientList() throws Exception {
        // With CALL_PHONE granted, the dial intent is started directly.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Marks the client-list guide as already shown, so no guide covers the list that is tapped
        // below.
        MMKV.mmkvWithID("IS_FIRST").encode("CLIENTGUIDE_SHOW", false);
        LogsTest.press(LogsTest.main(this, "13800000001"), "客户管理");
        RecyclerView categories = next(ClientManagerActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> LogsTest.rows(categories).toString().contains("我的客户"));
        LogsTest.row(categories, "我的客户").performClick();
        RecyclerView clients = next(ClientListActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> LogsTest.rows(clients).toString().contains("东山百货"));
        // The tap on the phone number adds one call request row, at index before.
        int before = backend.store().rows("calls").size();
        LogsTest.row(clients, "东山百货").findViewById(R.id.tv_phone).performClick();
        waitFor(() -> backend.store().rows("calls").size() == before + 1);

        // This push carries no id, yet the status update lands on the row created by the tap.
        callPush("13800000001", "{\"called_num\":\"13911110101\",\"sim_int\":1}", true);
        assertEquals(1, backend.store().rows("calls").get(before).get("status").getAsInt());
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13911110101", dial.getDataString());
    }

    @Test
    public void inTheForegroundTheCallPushDials() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        callPush(true);
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13911110001", dial.getDataString());
        // The SIM index from the push arrives as the int extra "slot".
        assertEquals(1, dial.getIntExtra("slot", -1));
    }

    @Test
    public void inTheBackgroundWithoutTheOverlayPermissionItOnlySaysSo() throws Exception {
        // Without overlay permission the background branch can show only a toast.
        ShadowSettings.setCanDrawOverlays(false);
        callPush(false);
        assertEquals("没有悬浮窗的权限", lastToast());

        // Reset so that lastToast below can only come from the MiPush route.
        ShadowToast.reset(); // the same push through MiPush
        MiPushMessage message = new MiPushMessage();
        // MiPush carries the call request JSON in the description rather than in a separate
        // message field.
        message.setDescription("{\"id\":600,\"called_num\":\"13911110001\",\"sim_int\":1}");
        int sent = backend.served("call/updateCallStatus");
        // The token and the background flag set by callPush(false) are still in place, so this
        // receiver sees the same state.
        new XiaoMiReceiver().onReceivePassThroughMessage(app(), message);
        waitFor(() -> backend.served("call/updateCallStatus") > sent);
        assertEquals("没有悬浮窗的权限", lastToast());
        // Neither a floating-button service nor a dial was started by either push.
        assertNull(shadowOf(app()).getNextStartedService());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void inTheBackgroundTheFloatingButtonOffersTheCall() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // isStarted is a static flag; it is cleared so that this push starts the service instead
        // of being treated as a repeat.
        FloatingButtonService.isStarted = false;
        callPush(false);
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(FloatingButtonService.class.getName(), start.getComponent().getClassName());
        assertEquals("13911110001", start.getStringExtra("phone"));
        assertEquals(1, start.getIntExtra("simInt", -1));

        // Creates the service with the intent the receiver built and delivers it as a start
        // command, as the system would.
        Robolectric.buildService(FloatingButtonService.class, start).create().startCommand(0, 1);
        assertTrue(shownOverOtherApps("13911110001"));
        // A second push while the service runs adds no second button; it shows the started notice,
        // which is checked in an overlay window.
        callPush(false);
        assertTrue(shownOverOtherApps("已经启动")); // an app that may draw over others toasts in a window of its own
        // Clears the static flag that the running service left set.
        FloatingButtonService.isStarted = false;
    }
}
