package com.sq.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.google.android.material.tabs.TabLayout;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sq.erp.callrecord.activity.CallListActivity;
import com.sq.erp.callrecord.activity.CallRecordsActivity;
import com.sq.erp.callrecord.activity.SearchRecordActivity;
import com.sq.erp.fincar.view.ChooseAddressActivity;
import com.sq.erp.fincar.view.DemandHistoryActivity;
import com.sq.erp.fincar.view.GoodsTypeSelectActivity;
import com.sq.erp.fincar.view.SelectCarActivity;
import com.sq.erp.fincar.view.SendDemandActivity;
import com.sq.erp.fincar.view.UsedAddressActivity;
import com.sq.erp.login.activity.LoginActivity;
import com.sq.erp.signpunch.EmployeeHistoryTrailActivity;
import com.sq.erp.signpunch.EmployeeTrailActivity;
import com.sq.erp.statistic.activity.PerformanceActivity;
import com.sq.erp.statistic.activity.StatisActivity;
import com.sq.erp.utils.MediaPlayerHelper;
import com.sq.erp.views.MenuView;
import com.sq.tmap.BridgeWebView;
import com.tencent.mmkv.MMKV;
import com.wt.crm.follow.ui.FollowUpAddActivity;
import com.wt.crm.follow.ui.SelectClientActivity;
import com.wt.base_library.utils.BaseUrlConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Client statistics, performance, staff trails, calls, find a truck. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest extends AppTest {
    private static final String TODAY = LocalDate.now().toString();

    // ---- reaching the screens ----

    /** Signs the manager in on the login screen and waits for Home's menu. */
    private static MainActivity home() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = next(MainActivity.class);
        waitFor(() -> shown(main, "客户统计") != null);
        return main;
    }

    /** A screen opened directly, as the manager whose token the app keeps. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        MMKV.defaultMMKV().encode("token", backend.store().tokenFor("13800000001"));
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The view showing exactly the text in the activity's window or a view, after laying it out; null when none does. */
    private static TextView shown(Object where, String text) {
        View root = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 6000);
        return search(root, text);
    }

    private static TextView search(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = search(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The clients that the other areas' start data add (ids from 100) leave the store, so that the counts are this test's. */
    private void otherAreasClientsOut() {
        for (JsonObject c : backend.store().rows("clients")) {
            if (c.get("id").getAsInt() >= 100) backend.store().delete("clients", c.get("id").getAsString());
        }
    }

    /** How many of the store's staff the department has. */
    private long staffIn(int department) {
        return backend.store().rows("staff").stream().filter(s -> s.get("department_id").getAsInt() == department).count();
    }

    /** Waits until the text shows, and clicks it (or the nearest view around it that takes clicks). */
    private static void tap(Object where, String text) {
        waitFor(() -> shown(where, text) != null);
        press(where, text);
        waitFor(() -> true);
    }

    /** Clicks the view showing the text (or the nearest view around it that takes clicks), leaving the looper be. */
    private static void press(Object where, String text) {
        View view = shown(where, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Clicks the view and runs what it asks of the looper (ButterKnife takes no second click before that). When that
     * never ends, the popup shown last is closed, so that the test can end, and the test fails.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) looper.runOneTask();
        if (!looper.isIdle()) {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            throw new AssertionError("the screen never settles");
        }
    }

    /** The content of the popup shown last, once the looper has shown it. */
    private static View popup() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return (view instanceof MenuView ? ((MenuView) view).getText() : ((TextView) view).getText()).toString();
    }

    private static JsonObject row(Object... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty((String) fields[i], String.valueOf(fields[i + 1]));
        }
        return row;
    }

    /** Where the view stands in its window (lists here don't scroll). */
    private static int y(View view) {
        int y = 0;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) y += v.getTop();
        return y;
    }

    private static String get(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    // ---- client statistics, performance ----

    @Test
    public void clientStatisticsCountTheStoresRowsByDayForEveryoneAndByYearForOnePerson() {
        otherAreasClientsOut();
        backend.store().insert("clients", row("user_name", "新客户甲", "salesman_id", 2, "create_time", TODAY + " 09:00:00", "company_id", 1001));
        backend.store().insert("clients", row("user_name", "新客户乙", "salesman_id", 3,
                "create_time", LocalDate.now().minusDays(3) + " 09:00:00", "company_id", 1001));
        tap(home(), "客户统计");
        popup().findViewById(R.id.textView4).performClick();
        StatisActivity statis = next(StatisActivity.class);
        String days = text(statis, R.id.mv_time);
        waitFor(() -> text(statis, R.id.tv_chart_title).endsWith("所有员工新增客户数2个"));
        IBarDataSet bars = ((HorizontalBarChart) statis.findViewById(R.id.hbchart)).getData().getDataSetByIndex(0);
        assertEquals(32, bars.getEntryCount());
        assertEquals(1f, bars.getEntryForIndex(31).getY(), 0f);
        assertEquals(1f, bars.getEntryForIndex(28).getY(), 0f);

        // today's two orders, then 李娜's alone, then hers over the years (one in 2023, one today)
        statis.findViewById(R.id.mv_type).performClick();
        tap(popup(), "成单次数");
        waitFor(() -> text(statis, R.id.tv_chart_title).endsWith("所有员工成单次数2次"));
        statis.findViewById(R.id.mv_person).performClick();
        ((TabLayout) popup().findViewById(R.id.tb)).getTabAt(1).select();
        tap(popup(), "李娜");
        waitFor(() -> text(statis, R.id.tv_chart_title).endsWith("李娜成单次数1次"));
        assertEquals(days, text(statis, R.id.mv_time));
        statis.findViewById(R.id.rb_year).performClick();
        int year = LocalDate.now().getYear();
        waitFor(() -> text(statis, R.id.tv_chart_title).equals("2023 - " + year + "李娜成单次数2次"));
        assertEquals(year - 2022, ((HorizontalBarChart) statis.findViewById(R.id.hbchart)).getData()
                .getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void aFollowUpFiledThroughNewFollowUpIsCounted() {
        MainActivity main = home();
        tap(main, "新增跟进");
        FollowUpAddActivity add = next(FollowUpAddActivity.class);
        add.findViewById(R.id.cv_followadd_client).performClick();
        SelectClientActivity pick = picker(add, SelectClientActivity.class);
        tap(pick, "万家福超市");
        answer(add, pick);
        ((TextView) add.findViewById(R.id.et_followadd_content)).setText("送去夏季新品样品");
        add.findViewById(R.id.btn_followadd_submit).performClick();
        waitFor(() -> "添加成功".equals(lastToast()));

        tap(main, "客户统计");
        popup().findViewById(R.id.textView4).performClick();
        StatisActivity statis = next(StatisActivity.class);
        statis.findViewById(R.id.mv_type).performClick();
        tap(popup(), "跟进客户次数");
        // the start data's four follow-ups of this month and the one filed
        waitFor(() -> text(statis, R.id.tv_chart_title).endsWith("所有员工跟进客户次数5次"));
        IBarDataSet bars = ((HorizontalBarChart) statis.findViewById(R.id.hbchart)).getData().getDataSetByIndex(0);
        assertEquals(1f, bars.getEntryForIndex(bars.getEntryCount() - 1).getY(), 0f);
    }

    @Test
    public void yearsWithNothingInThemShowTheNoDataText() {
        for (String table : new String[]{"clients", "crm_tracts", "orders"}) {
            for (JsonObject r : backend.store().rows(table)) backend.store().delete(table, r.get("id").getAsString());
        }
        StatisActivity statis = open(StatisActivity.class, new Intent());
        waitFor(() -> text(statis, R.id.tv_chart_title).endsWith("所有员工新增客户数0个"));
        statis.findViewById(R.id.rb_year).performClick();
        waitFor(() -> statis.findViewById(R.id.tv_chart_title).getVisibility() == View.GONE);
        assertNull(((HorizontalBarChart) statis.findViewById(R.id.hbchart)).getData());
    }

    @Test
    public void performanceRanksTheStaffByTheOrdersOfTheMonth() {
        otherAreasClientsOut();
        backend.store().insert("orders", row("order_sn", "XS2024000103", "client_id", 2, "salesman_id", 2,
                "money", 800, "create_time", TODAY + " 15:00:00", "company_id", 1001));
        tap(home(), "客户统计");
        popup().findViewById(R.id.textView5).performClick();
        PerformanceActivity performance = next(PerformanceActivity.class);
        // no client was added this month: the empty ranking
        waitFor(() -> text(performance, R.id.tv_performance_title).endsWith(" 新增客户数 共0个"));
        assertNotNull(shown(performance, performance.getString(R.string.empty_performance)));

        performance.findViewById(R.id.mv_type).performClick();
        tap(popup(), "成单次数");
        waitFor(() -> text(performance, R.id.tv_performance_title).endsWith(" 成单次数 共3次"));
        TextView first = shown(performance, "李娜");
        assertNotNull(first);
        assertEquals("2", ((TextView) ((View) first.getParent()).findViewById(R.id.tv_count)).getText().toString());
        assertTrue(y(shown(performance, "王强")) > y(first));
    }

    // ---- staff positions and trails ----

    @Test
    public void theMapGetsEachOnesNewestPointAndTheTrailOfTheDay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.13);
        here.setLongitude(113.32);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        tap(home(), "员工位置");
        EmployeeTrailActivity trail = next(EmployeeTrailActivity.class);
        waitFor(() -> sent(trail, "addMultiMarkers") != null);
        JsonArray markers = JsonParser.parseString(sent(trail, "addMultiMarkers")).getAsJsonArray();
        assertEquals(2, markers.size());
        JsonObject li = markers.get(0).getAsJsonObject().get("customer_id").getAsInt() == 2
                ? markers.get(0).getAsJsonObject() : markers.get(1).getAsJsonObject();
        assertEquals(23.12, li.get("lat").getAsDouble(), 1e-6);
        assertTrue(li.get("cust_name").getAsString(), li.get("cust_name").getAsString().matches("李娜\\(\\d\\d-\\d\\d 16:45\\)"));

        // a tap on her mark: the page (map.js, which runs no script here) hands back the mark with its id
        li.addProperty("id", li.get("customer_id").getAsInt());
        JsonObject tapped = new JsonObject();
        tapped.addProperty("handlerName", "setOnMarkerListener");
        tapped.addProperty("data", li.toString());
        ((BridgeWebView) trail.findViewById(R.id.webView)).new JsReceiver().postMessage(tapped.toString());
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(EmployeeHistoryTrailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("2 李娜", opened[0].getStringExtra("id") + " " + opened[0].getStringExtra("name"));

        trail.findViewById(R.id.fab_search).performClick();
        tap(popup(), "李娜");
        EmployeeHistoryTrailActivity history = next(EmployeeHistoryTrailActivity.class);
        waitFor(() -> sent(history, "addTrajectories") != null);
        JsonArray points = JsonParser.parseString(sent(history, "addTrajectories")).getAsJsonArray();
        assertEquals(4, points.size());
        assertEquals(TODAY + " 08:30:00", points.get(0).getAsJsonObject().get("create_time").getAsString());
        assertEquals("广州市天河区体育西路100号", points.get(3).getAsJsonObject().get("address").getAsString());
        waitFor(() -> "{\"lat\":\"23.12\",\"lng\":\"113.33\"}".equals(sent(history, "centerAndZoom")));

        // 王强, without a point today: 李娜's trail leaves the map
        backend.store().delete("coordinatelog", 505);
        backend.store().delete("coordinatelog", 506);
        int asked = backend.served("coordinatelog/getCustomerTrajectory");
        tap(history, "李娜"); // the staff filter
        tap(popup(), "王强");
        waitFor(() -> backend.served("coordinatelog/getCustomerTrajectory") > asked && backend.quiet(300));
        List<JsonObject> messages = messages(history);
        assertEquals("clearOverLays", messages.get(messages.size() - 1).get("handlerName").getAsString());
    }

    /** The data of the last message the screen handed its map page for the handler (the page loads no script here). */
    private static String sent(Activity activity, String handler) {
        String data = null;
        for (JsonObject message : messages(activity)) {
            if (handler.equals(message.get("handlerName").getAsString())) data = message.get("data").getAsString();
        }
        return data;
    }

    /** The messages the screen handed its map page's handlers, in order. */
    private static List<JsonObject> messages(Activity activity) {
        try {
            Field queued = BridgeWebView.class.getDeclaredField("startupMessages");
            queued.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<String> messages = (List<String>) queued.get(activity.findViewById(R.id.webView));
            List<JsonObject> out = new ArrayList<>();
            for (String m : messages) {
                JsonObject message = JsonParser.parseString(m).getAsJsonObject();
                if (message.has("handlerName")) out.add(message);
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---- the call leaderboard ----

    @Test
    public void theLeaderboardRanksTodaysCallersAndDepartments() {
        int asked = backend.served("callrecord/getPersonRecordList");
        tap(home(), "通话排行榜");
        CallListActivity calls = next(CallListActivity.class);
        waitFor(() -> shown(calls, "13800000003-王强(销售二部)") != null);
        assertNotNull(shown(calls, "接通率: 66.7%"));
        assertTrue(y(shown(calls, "13800000002-李娜(销售一部)")) < y(shown(calls, "13800000003-王强(销售二部)")));
        calls.findViewById(R.id.mv_person_count).performClick();
        tap(popup(), "按通话时长");
        waitFor(() -> backend.served("callrecord/getPersonRecordList") == asked + 2 && shown(calls, "通话总时长: 05:00") != null
                && y(shown(calls, "13800000003-王强(销售二部)")) < y(shown(calls, "13800000002-李娜(销售一部)")));

        calls.findViewById(R.id.rl_depart).performClick();
        tap(calls, "销售一部(" + staffIn(3) + "人)");
        assertNotNull(shown(calls, "通话次数: 3"));
        assertNotNull(shown(calls, "销售二部(" + staffIn(4) + "人)"));
    }

    /** The bar's offset listener holds the bar while a popup is open; that must not lay the screen out again and again. */
    @Test
    public void theNameFilterWorksAfterTheDepartmentTabsTimeAndTheDepartmentFilters() {
        CallListActivity calls = open(CallListActivity.class, new Intent());
        waitFor(() -> shown(calls, "13800000003-王强(销售二部)") != null);
        click(calls, R.id.rl_depart);
        click(calls, R.id.mv_depart_time);
        tap(popup(), "本周");
        click(calls, R.id.rl_person);
        click(calls, R.id.mv_person_depart);
        tap(popup(), "总经办"); // a department without any under it, whichever of its two lists the popup shows
        click(calls, R.id.mv_person_depart);
        tap(popup(), "全部");
        click(calls, R.id.mv_name);
        View names = popup();
        shown(calls, "姓名"); // lays the screen out with the popup open
        boolean again = calls.findViewById(R.id.mainappbar).isLayoutRequested();
        press(names, "王强"); // closes the popup
        assertFalse("each layout asks for another", again);
        waitFor(() -> shown(calls, "13800000002-李娜(销售一部)") == null);
        assertNotNull(shown(calls, "13800000003-王强(销售二部)"));
    }

    @Test
    public void aDayWithoutCallsShowsNoRanking() {
        for (JsonObject r : backend.store().rows("callrecords")) backend.store().delete("callrecords", r.get("id").getAsString());
        int asked = backend.served("callrecord/getPersonRecordList");
        CallListActivity calls = open(CallListActivity.class, new Intent());
        waitFor(() -> backend.served("callrecord/getPersonRecordList") > asked && shown(calls, calls.getString(R.string.empty_record)) != null);
        assertNull(shown(calls, "通话次数: 0"));
    }

    // ---- call recordings ----

    @Test
    public void aRecordingPlaysFromTheReplacementAndARecommendedOneShowsAmongTheQualityCalls() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = home();
        tap(main, "外呼通话记录");
        CallRecordsActivity records = next(CallRecordsActivity.class);
        // answered calls only, by default: four of the five
        waitFor(() -> shown(records, "福满多超市") != null);
        assertNull(shown(records, "好邻居便利店"));
        tap(records, "福满多超市");
        MediaPlayer player = MediaPlayerHelper.getInstance().getMediaPlayer();
        waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        String source = BaseUrlConst.DOMAIN + "/mfms/callrecord/file/"
                + backend.store().row("callrecords", 501).get("record_url").getAsString();
        assertEquals(DataSource.toDataSource(source), shadowOf(player).getDataSource());
        assertTrue(get(source).startsWith("RIFF"));

        records.findViewById(R.id.ll_record_recommend).performClick();
        ((EditText) popup().findViewById(R.id.et_recommend_reason)).setText("报价讲得清楚");
        popup().findViewById(R.id.tv_recommend_send).performClick();
        waitFor(() -> "推荐成功".equals(lastToast()));
        JsonObject stored = backend.store().row("callrecords", 501);
        assertEquals("1", stored.get("is_recom").getAsString());
        assertEquals("张伟", stored.get("referee").getAsString());

        tap(main, "优质通话");
        CallRecordsActivity good = next(CallRecordsActivity.class);
        waitFor(() -> shown(good, "张伟:报价讲得清楚") != null);
        assertNotNull(shown(good, "张伟:开场白清楚，需求问得到位"));
        assertNull(shown(good, "百家乐餐饮"));
    }

    @Test
    public void searchingRecordingsFindsTheWordAndAnEmptySearchAsksForOne() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        int asked = backend.served("callrecord/list");
        SearchRecordActivity search = open(SearchRecordActivity.class, new Intent().putExtra("type", 1));
        search.findViewById(R.id.rl_record_search).performClick();
        assertEquals("请输入搜索内容", lastToast());
        assertEquals(asked, backend.served("callrecord/list"));

        ((EditText) search.findViewById(R.id.et_record_search)).setText("鑫源");
        search.findViewById(R.id.rl_record_search).performClick();
        waitFor(() -> shown(search, "13800000003-王强") != null && shown(search, "13800000002-李娜") != null);
        assertNull(shown(search, "福满多超市"));
    }

    // ---- post a shipping demand, see and mark posted ones ----

    @Test
    public void aDemandIsPostedFromTheChosenAddressesAndStored() {
        MainActivity main = home();
        main.startActivity(new Intent(main, SendDemandActivity.class));
        SendDemandActivity send = next(SendDemandActivity.class);

        send.findViewById(R.id.tv_fromaddress).performClick();
        ChooseAddressActivity choose = picker(send, ChooseAddressActivity.class);
        tap(choose, "广东省");
        tap(choose, "广州市");
        tap(choose, "天河区");
        answer(send, choose);
        assertEquals("广东省广州市天河区", text(send, R.id.tv_fromaddress));
        assertTrue(MMKV.defaultMMKV().decodeString("historyStr").contains("天河区"));

        send.findViewById(R.id.iv_to_contact).performClick();
        UsedAddressActivity used = picker(send, UsedAddressActivity.class);
        tap(used, "浙江省-杭州市-西湖区");
        answer(send, used);
        assertEquals("周敏", text(send, R.id.et_to_name));

        send.findViewById(R.id.cv_sd_type).performClick();
        GoodsTypeSelectActivity type = picker(send, GoodsTypeSelectActivity.class);
        tap(type, "饮料");
        answer(send, type);
        send.findViewById(R.id.cv_carneed).performClick();
        SelectCarActivity car = picker(send, SelectCarActivity.class);
        tap(car, "4.2");
        tap(car, "高栏车");
        car.findViewById(R.id.btn_selectcar).performClick();
        answer(send, car);

        ((EditText) send.findViewById(R.id.et_from_name)).setText("张伟");
        ((EditText) send.findViewById(R.id.et_from_phone)).setText("13800000001");
        ((EditText) send.findViewById(R.id.et_sd_weight)).setText("3");
        send.findViewById(R.id.btn_publish).performClick();
        waitFor(() -> "发布成功".equals(lastToast()) && send.isFinishing());
        JsonObject demand = backend.store().row("demands", 501);
        assertEquals("广东省/广州市/天河区 浙江省/杭州市/西湖区 饮料 整车配货 4.2 高栏车 3 1", String.join(" ",
                demand.get("Frompro").getAsString() + "/" + demand.get("Fromcity").getAsString() + "/"
                        + demand.get("Fromcounty").getAsString(),
                demand.get("Topro").getAsString() + "/" + demand.get("Tocity").getAsString() + "/"
                        + demand.get("Tocounty").getAsString(),
                demand.get("Huolei").getAsString(), demand.get("Leixing").getAsString(),
                demand.get("SpecificCheChang").getAsString(), demand.get("RequireCheType").getAsString(),
                demand.get("Huoshu").getAsString(), demand.get("Cust_id").getAsString()));
    }

    /** The screen the activity started for a result, opened. */
    private static <T extends Activity> T picker(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands what the picker finished with back to the screen that started it. */
    private static void answer(Activity to, Activity picker) {
        waitFor(picker::isFinishing);
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aPostedDemandIsListedAndMarkedSent() {
        SendDemandActivity send = open(SendDemandActivity.class, new Intent());
        tap(send, "历史记录");
        DemandHistoryActivity history = next(DemandHistoryActivity.class);
        waitFor(() -> shown(history, "广东省广州市越秀区") != null);
        View sent = history.findViewById(R.id.tv_history_sendgood);
        assertEquals(View.VISIBLE, sent.getVisibility());
        sent.performClick();
        popup().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "-1".equals(backend.store().row("demands", 500).get("State").getAsString()));
        waitFor(() -> shown(history, "广东省广州市越秀区") != null
                && history.findViewById(R.id.tv_history_sendgood).getVisibility() == View.GONE);
    }

    @Test
    public void aDemandNeedsAPlaceAPhoneOfElevenDigitsAndAGoodsType() {
        int posted = backend.served("transGoods/Fahuo");
        SendDemandActivity send = open(SendDemandActivity.class, new Intent());
        send.findViewById(R.id.btn_publish).performClick();
        assertEquals("请选择出发地", lastToast());

        String place = "[{\"pro\":\"广东省\",\"id\":\"440000\"},{\"city\":\"广州市\",\"id\":\"440100\"},{\"area\":\"天河区\",\"id\":\"440106\"}]";
        for (int id : new int[]{R.id.tv_fromaddress, R.id.tv_to_address}) {
            send.findViewById(id).performClick();
            shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("chooseList", place));
        }
        ((EditText) send.findViewById(R.id.et_from_name)).setText("张伟");
        ((EditText) send.findViewById(R.id.et_from_phone)).setText("1380000");
        send.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入正确的发货人手机号", lastToast());
        ((EditText) send.findViewById(R.id.et_from_phone)).setText("13800000001");
        send.findViewById(R.id.btn_publish).performClick();
        assertEquals("请选择货物类型", lastToast());
        assertEquals(posted, backend.served("transGoods/Fahuo"));
    }
}
