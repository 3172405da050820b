package com.sq.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.model_personcenter.ui.AboutUsActivity;
import com.dortevik.model_personcenter.ui.MyFragment;
import com.dortevik.model_personcenter.ui.SettingActivity;
import com.google.gson.JsonObject;
import com.sq.erp.activitys.WebActivity;
import com.sq.erp.approve.ui.ApproveManagerActivity;
import com.sq.erp.approve.ui.MyApproveActivity;
import com.sq.erp.fragments.HomeFragment;
import com.sq.erp.login.activity.LoginActivity;
import com.sq.erp.message.MessageActivity;
import com.sq.erp.utils.UrlConst;
import com.sq.erp.views.HomeTitleView;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.utils.BaseUrlConst;
import com.wt.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Home, messages, About, the "my" tab's switches, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    // ---- reaching the screens ----

    /** Logs in on the login screen and opens Main as the app starts it. */
    private static ActivityController<MainActivity> home(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> !menu(main.get()).isEmpty());
        return main;
    }

    private static Intent nextStarted() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the activity that the intent names. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The menu items Home shows, by title. */
    private static Map<String, View> menu(MainActivity main) {
        Map<String, View> items = new LinkedHashMap<>();
        RecyclerView groups = main.findViewById(R.id.recyclerView);
        layout(groups, 5000);
        for (int i = 0; i < groups.getChildCount(); i++) {
            RecyclerView list = groups.getChildAt(i).findViewById(R.id.recyclerView);
            if (list == null) continue;
            layout(list, 2000);
            for (int j = 0; j < list.getChildCount(); j++) {
                View item = list.getChildAt(j);
                items.put(((TextView) item.findViewById(R.id.tv_name)).getText().toString(), item);
            }
        }
        return items;
    }

    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }

    private static void press(MainActivity main, String title) {
        View item = menu(main).get(title);
        assertNotNull(title, item);
        item.performClick();
        waitFor(() -> true);
    }

    /** The shown number of a badge, "" when it is hidden. */
    private static String badge(TextView badge) {
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static String approvalBadge(MainActivity main) {
        View item = menu(main).get("审批管理");
        return item == null ? null : badge(item.findViewById(R.id.tv_tips));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static HomeTitleView header(MainActivity main) {
        layout(main.findViewById(R.id.recyclerView), 5000);
        return find(main.findViewById(R.id.recyclerView), HomeTitleView.class);
    }

    private static JsonObject row(String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        return row;
    }

    private static String get(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    // ---- Home ----

    @Test
    public void homeShowsTheStoresCountsAndTheNewOnesOnReturn() throws IOException {
        ActivityController<MainActivity> controller = home("13800000001", "123456");
        MainActivity main = controller.get();
        HomeTitleView header = header(main);
        assertNotNull(header);
        TextView msgCount = header.findViewById(R.id.tv_home_msg_count);
        // one unread order message and one unread notice; two approvals waiting
        waitFor(() -> "2".equals(badge(msgCount)) && "2".equals(approvalBadge(main)));
        // this month's orders: 12800 + 5600.5
        waitFor(() -> "2".equals(((TextView) header.findViewById(R.id.tv_order_num)).getText().toString()));
        assertEquals("18400.5", ((TextView) header.findViewById(R.id.tv_order_money)).getText().toString());
        screenshot(main, "home");

        backend.store().insert("messages", row("receiver_id", "1", "service_type", "1", "status", "1",
                "title", "鑫源批发部 提交了销售订单 XS2024000103", "company_id", "1001"));
        backend.store().insert("approvals", row("title", "王强的外出申请", "approver_id", "1", "status", "0",
                "company_id", "1001"));
        controller.pause().resume();
        waitFor(() -> "3".equals(badge(msgCount)) && "3".equals(approvalBadge(main)));
    }

    @Test
    public void everyItemTheManagerSeesOpensItsScreen() {
        Map<String, String> screens = new LinkedHashMap<>();
        for (String web : new String[]{"代下订单", "销售订单", "代下退单", "销售退单"}) {
            screens.put(web, "com.sq.erp.activitys.WebActivity");
        }
        screens.put("客户管理", "com.wt.crm.client.ui.ClientManagerActivity");
        screens.put("新增客户", "com.wt.crm.client.ui.ClientAddActivity");
        screens.put("客户拜访", "com.wt.crm.visit.ui.ClientVisitActivity");
        screens.put("拜访计划", "com.wt.crm.visit.ui.PlanListActivity");
        screens.put("拜访记录", "com.wt.crm.visit.ui.VisitRecordActivity");
        screens.put("新增跟进", "com.wt.crm.follow.ui.FollowUpAddActivity");
        screens.put("跟进明细", "com.wt.crm.follow.ui.FollowStatisActivity");
        screens.put("审批管理", "com.sq.erp.approve.ui.ApproveManagerActivity");
        screens.put("日志", "com.wt.logandpunch.model_log.ui.log.LogsListActivity");
        screens.put("日程", "com.sq.erp.activitys.WebActivity");
        screens.put("考勤打卡", "com.wt.logandpunch.signpunch.AttendActivity");
        screens.put("考勤统计", "com.wt.logandpunch.punchstatic.PunchStaticActivity");
        screens.put("员工位置", "com.sq.erp.signpunch.EmployeeTrailActivity");
        screens.put("客户统计", "com.sq.erp.statistic.activity.StatisActivity|com.sq.erp.statistic.activity.PerformanceActivity");
        screens.put("通话排行榜", "com.sq.erp.callrecord.activity.CallListActivity");
        screens.put("优质通话", "com.sq.erp.callrecord.activity.CallRecordsActivity");
        screens.put("外呼通话记录", "com.sq.erp.callrecord.activity.CallRecordsActivity");
        screens.put("商品管理", "com.sq.erp.activitys.WebActivity");
        screens.put("新增商品", "com.sq.erp.activitys.WebActivity");
        screens.put("库存上报", "com.wt.order.inventory.ui.InventoryReprotActivity");
        screens.put("库存上报记录", "com.wt.order.inventory.ui.InvenRecordActivity|com.wt.order.inventory.ui.InvenGoodsRecordActivity");
        // the two items with a popup: its two choices, each opening its screen
        Map<String, int[]> choices = new LinkedHashMap<>();
        choices.put("客户统计", new int[]{R.id.textView4, R.id.textView5});
        choices.put("库存上报记录", new int[]{R.id.tv_inven_record, R.id.tv_inven_detail});

        MainActivity main = home("13800000001", "123456").get();
        assertEquals(screens.keySet().toString(), menu(main).keySet().toString());
        Map<String, String> opened = new LinkedHashMap<>();
        for (String title : screens.keySet()) {
            StringBuilder names = new StringBuilder();
            int[] ids = choices.containsKey(title) ? choices.get(title) : new int[]{0};
            for (int id : ids) {
                press(main, title);
                if (id != 0) {
                    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                            .findViewById(id).performClick();
                }
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                names.append(names.length() == 0 ? "" : "|")
                        .append(started == null ? "nothing" : started.getComponent().getClassName());
            }
            opened.put(title, names.toString());
        }
        assertEquals(screens, opened);
    }

    @Test
    public void anEmptyMonthShowsDashesInTheOrderHeader() {
        backend.store().delete("orders", 1);
        backend.store().delete("orders", 2);
        HomeTitleView header = header(home("13800000001", "123456").get());
        waitFor(() -> "--".equals(((TextView) header.findViewById(R.id.tv_order_num)).getText().toString()));
        assertEquals("--", ((TextView) header.findViewById(R.id.tv_order_money)).getText().toString());
    }

    @Test
    public void withoutTheOrderViewTheTitleBarBadgeHidesAtZeroAndStopsAt99() {
        backend.store().update("viewcontrol", 1, row("home", "cust"));
        backend.store().update("messages", 1, row("status", "0"));
        backend.store().update("notices", 1, row("isRead", "1"));
        ActivityController<MainActivity> controller = home("13800000001", "123456");
        MainActivity main = controller.get();
        TextView msgCount = main.findViewById(R.id.tv_home_msg_count);
        waitFor(() -> "0".equals(msgCount.getText().toString()));
        assertEquals("", badge(msgCount));
        assertNull(header(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_ht).getVisibility());

        for (int i = 0; i < 100; i++) {
            backend.store().insert("messages", row("receiver_id", "1", "status", "1", "title", "订单 " + i,
                    "company_id", "1001"));
        }
        controller.pause().resume();
        waitFor(() -> "99+".equals(badge(msgCount)));
    }

    // ---- messages and notices ----

    @Test
    public void readingAMessageAndANoticeMarksThemReadAndTheBadgeDrops() throws IOException {
        ActivityController<MainActivity> controller = home("13800000001", "123456");
        MainActivity main = controller.get();
        HomeTitleView header = header(main);
        TextView msgCount = header.findViewById(R.id.tv_home_msg_count);
        waitFor(() -> "2".equals(badge(msgCount)));

        header.findViewById(R.id.fl_msg).performClick();
        MessageActivity messages = open(MessageActivity.class, nextStarted());
        RecyclerView list = messages.findViewById(R.id.rv_message);
        waitFor(() -> rows(list) == 2);
        assertEquals("1", badge(messages.findViewById(R.id.tv_count_order)));
        screenshot(messages, "messages");
        rowWith(list, "福满多超市 提交了销售订单 XS2024000101").performClick();
        waitFor(() -> "0".equals(backend.store().row("messages", 1).get("status").getAsString()));
        waitFor(() -> "".equals(badge(messages.findViewById(R.id.tv_count_order))));

        messages.findViewById(R.id.tv_tab_system).performClick();
        waitFor(() -> rows(list) == 1 && rowWith(list, "关于调整夏季饮料价格的通知") != null);
        rowWith(list, "关于调整夏季饮料价格的通知").performClick();
        waitFor(() -> "1".equals(backend.store().row("notices", 1).get("isRead").getAsString()));
        // the other user's message and notice are untouched
        assertEquals("1", backend.store().row("messages", 3).get("status").getAsString());

        controller.pause().resume();
        waitFor(() -> "".equals(badge(msgCount)));
    }

    private static int rows(RecyclerView list) {
        layout(list, 2000);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.view_isread) != null) n++;
        }
        return n;
    }

    /** The row of the list showing the text, or null. */
    private static View rowWith(RecyclerView list, String text) {
        layout(list, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[]{R.id.tv_content, R.id.tv_systitle}) {
                TextView view = row.findViewById(id);
                if (view != null && text.equals(view.getText().toString())) return row;
            }
        }
        return null;
    }

    @Test
    public void markingReadWithNothingChosenSendsNothing() {
        MMKV.defaultMMKV().encode("token", backend.store().tokenFor("13800000001"));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messages.findViewById(R.id.tv_right_text).performClick();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.ll_edit).getVisibility());
        messages.findViewById(R.id.tv_read).performClick();
        assertEquals("请选择消息", lastToast());
        assertEquals(0, backend.served("msg/updateMessage"));
    }

    @Test
    public void theMyTabHidesHomeAfterAnotherScreenSwitchedItsOwnPages() {
        ActivityController<MainActivity> controller = home("13800000001", "123456");
        MainActivity main = controller.get();
        press(main, "审批管理");
        ActivityController<ApproveManagerActivity> manager = Robolectric.buildActivity(ApproveManagerActivity.class, nextStarted()).setup();
        RecyclerView kinds = manager.get().findViewById(R.id.approvemanager_rv);
        waitFor(() -> {
            layout(kinds, 2000);
            return holds(kinds, "我的申请记录");
        });
        for (int i = 0; i < kinds.getChildCount(); i++) {
            if (holds(kinds.getChildAt(i), "我的申请记录")) kinds.getChildAt(i).performClick();
        }
        ActivityController<MyApproveActivity> mine = Robolectric.buildActivity(MyApproveActivity.class, nextStarted()).setup();
        waitFor(() -> backend.quiet(300));
        mine.pause().stop().destroy(); // back, and back to Home
        manager.pause().stop().destroy();
        controller.pause().resume();
        main.findViewById(R.id.rb_main_my).performClick();
        waitFor(() -> true);
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment) assertTrue(tab.isHidden());
            if (tab instanceof MyFragment) assertFalse(tab.isHidden());
        }
    }

    // ---- About, the recording switch and the overlay permission ----

    @Test
    public void aboutShowsTheAppsVersion() {
        MainActivity main = home("13800000001", "123456").get();
        main.findViewById(R.id.rb_main_my).performClick();
        waitFor(() -> main.findViewById(R.id.tv_setting) != null);
        main.findViewById(R.id.tv_setting).performClick();
        SettingActivity setting = open(SettingActivity.class, nextStarted());
        setting.findViewById(R.id.cv_aboutus).performClick();
        AboutUsActivity about = open(AboutUsActivity.class, nextStarted());
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void theRecordingSwitchIsKeptAndTheOverlayItemOpensItsSettings() {
        MainActivity main = home("13800000001", "123456").get();
        main.findViewById(R.id.rb_main_my).performClick();
        waitFor(() -> main.findViewById(R.id.sw_open_record) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_record).getVisibility());
        Switch record = main.findViewById(R.id.sw_open_record);
        record.performClick();
        assertTrue(MMKV.defaultMMKV().decodeBool("call_voice", false));

        main.findViewById(R.id.tv_float).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        assertEquals(Uri.parse("package:com.sq.erp"), started.getData());
    }

    @Test
    public void withTheOverlayGrantedOnlyAToastAndWithoutThePermissionNoSwitch() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = home("13800000002", "123456").get();
        main.findViewById(R.id.rb_main_my).performClick();
        waitFor(() -> main.findViewById(R.id.tv_float) != null);
        assertEquals(View.GONE, main.findViewById(R.id.lin_record).getVisibility());
        main.findViewById(R.id.tv_float).performClick();
        assertEquals("已有悬浮窗权限", overlayToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The text of the toast utilcode shows in a window of its own when overlays are granted. */
    private static String overlayToast() {
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView text = windows.get(i).findViewById(android.R.id.message);
            if (text != null) return text.getText().toString();
        }
        return null;
    }

    // ---- the web pages ----

    @Test
    public void eachWebItemLoadsItsPageWhichShowsTheStoresRows() throws IOException {
        Map<String, String[]> pages = new LinkedHashMap<>();
        pages.put("代下订单", new String[]{UrlConst.NEW_ORDER, "name=\"money\""});
        pages.put("销售订单", new String[]{UrlConst.SALES_ORDER, "XS2024000102"});
        pages.put("代下退单", new String[]{UrlConst.EXIT_ORDER, "name=\"reason\""});
        pages.put("销售退单", new String[]{UrlConst.SALE_EXIT_ORDER, "TD2024000012"});
        pages.put("日程", new String[]{UrlConst.SCHEDULE, "拜访鑫源批发部"});
        pages.put("商品管理", new String[]{UrlConst.GOODS_LIST_WEB, "顺达柠檬汽水 500ml"});
        pages.put("新增商品", new String[]{UrlConst.GOODS_ADD, "name=\"goods_name\""});
        MainActivity main = home("13800000001", "123456").get();
        for (Map.Entry<String, String[]> page : pages.entrySet()) {
            press(main, page.getKey());
            WebActivity web = open(WebActivity.class, nextStarted());
            BridgeWebView view = web.findViewById(R.id.webView);
            String url = shadowOf(view).getLastLoadedUrl();
            assertEquals(page.getKey(), page.getValue()[0], url);
            assertTrue(url, url.startsWith(BaseUrlConst.WEB_URL + "/"));
            String html = get(url);
            assertTrue(page.getKey() + ": " + html, html.contains(page.getValue()[1]));
        }
        // an order's detail page, as the client's order list opens it
        assertTrue(get(UrlConst.SALES_ORDER_DETAIL + "2/true").contains("鑫源批发部"));
    }

    @Test
    public void theOrderFormPostsANewOrderIntoTheStore() throws IOException {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", UrlConst.NEW_ORDER))
                .setup().get();
        String url = shadowOf((BridgeWebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(get(url));
        assertTrue(action.find());
        Request post = new Request.Builder().url(BaseUrlConst.DOMAIN + action.group(1))
                .post(new FormBody.Builder().add("client_name", "好邻居便利店").add("money", "880").build()).build();
        try (Response response = new OkHttpClient().newCall(post).execute()) {
            assertTrue(response.body().string().contains("添加成功"));
        }
        JsonObject order = backend.store().rowWhere("orders", "money", "880");
        assertEquals("好邻居便利店", order.get("client_name").getAsString());
        assertTrue(get(UrlConst.SALES_ORDER).contains("880"));
    }

    @Test
    public void withoutAnAddressTheWebScreenSaysSoAndLoadsNothing() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("页面地址为空", lastToast());
        assertNull(shadowOf((BridgeWebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
