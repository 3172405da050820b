package com.wt.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sq.erp.AppTest;
import com.sq.erp.MainActivity;
import com.sq.erp.activitys.SplashActivity;
import com.tencent.mmkv.MMKV;
import com.wt.crm.client.ui.ClientListActivity;
import com.wt.crm.client.ui.ClientManagerActivity;
import com.wt.crm.client.ui.SearchClientActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Clients and follow-ups, from Home. */
@RunWith(RobolectricTestRunner.class)
public class CrmTest extends AppTest {

    // ---- reaching the screens ----

    /** Home, opened by the splash with the manager's stored token. */
    private MainActivity home() {
        MMKV.mmkvWithID("LASTING").encode("IS_FIRST", false);
        MMKV.mmkvWithID("IS_FIRST").encode("CLIENTGUIDE_SHOW", false);
        MMKV.defaultMMKV().encode("token", backend.store().tokenFor("13800000001"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> MMKV.defaultMMKV().decodeString("USER_PERMISSION") != null); // as an earlier sign-in left it
        MainActivity main = next(MainActivity.class);
        waitFor(() -> rows(main.findViewById(R.id.recyclerView)).size() > 0);
        return main;
    }

    /** Presses the Home item with this title. */
    private static void press(MainActivity main, String title) {
        for (View group : rows(main.findViewById(R.id.recyclerView))) {
            RecyclerView items = group.findViewById(R.id.recyclerView);
            View item = items == null ? null : rowWith(items, R.id.tv_name, title);
            if (item != null) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** The row of the list whose view id shows the text, or null. */
    private static View rowWith(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            TextView view = row.findViewById(id);
            if (view != null && text.equals(view.getText().toString())) return row;
        }
        return null;
    }

    /** The texts the list's rows show in the view id. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            TextView view = row.findViewById(id);
            if (view != null) out.add(view.getText().toString());
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Home → 客户管理 → the category with this title. */
    private ClientListActivity category(String title) {
        return category(home(), title);
    }

    private static ClientListActivity category(MainActivity main, String title) {
        press(main, "客户管理");
        ClientManagerActivity manager = next(ClientManagerActivity.class);
        RecyclerView categories = manager.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(categories, R.id.tv_name, title) != null);
        rowWith(categories, R.id.tv_name, title).performClick();
        return next(ClientListActivity.class);
    }

    /** Home → 客户管理 → 我的客户, once its three clients show. */
    private ClientListActivity mine() {
        ClientListActivity mine = category("我的客户");
        waitFor(() -> texts(list(mine), R.id.tv_name).size() == 3);
        return mine;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Presses the view id in the row of the client. */
    private static void pressIn(RecyclerView list, String client, int id) {
        rowWith(list, R.id.tv_name, client).findViewById(id).performClick();
    }

    /** Presses the view id in the client's row and opens the screen that it starts for a result. */
    private static <T extends Activity> T openFor(ClientListActivity mine, String client, int id, Class<T> type) {
        pressIn(list(mine), client, id);
        return opened(mine, type);
    }

    // ---- counts, lists, filters, the last page ----

    @Test
    public void countsPerCategoryAndMyClientsFilteredByStatus() {
        for (JsonObject client : backend.store().rows("clients")) { // the counts are of this area's clients
            if (client.get("id").getAsInt() >= 200) backend.store().delete("clients", client.get("id").getAsInt());
        }
        press(home(), "客户管理");
        ClientManagerActivity manager = next(ClientManagerActivity.class);
        RecyclerView categories = manager.findViewById(R.id.recyclerView);
        waitFor(() -> count(categories, "我的客户").equals("3"));
        assertEquals("9", count(categories, "全部客户"));
        assertEquals("2", count(categories, "客户公海"));
        assertEquals("4", count(categories, "下级客户"));
        assertEquals("1", count(categories, "我的成单客户"));
        assertEquals("1", count(categories, "无效客户库"));

        rowWith(categories, R.id.tv_name, "我的客户").performClick();
        ClientListActivity mine = next(ClientListActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list, R.id.tv_name).size() == 3);
        assertEquals("[天河食品商行, 东山百货, 万家福超市]", texts(list, R.id.tv_name).toString());

        // 客户 → 客户状态 C级: the replacement filters by the status the screen sends
        tab(mine, "客户");
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rows(pop.findViewById(R.id.rv_selectinfo));
        waitFor(() -> find(pop, "C级(普通客户)") != null);
        find(pop, "C级(普通客户)").performClick();
        rows(pop.findViewById(R.id.rv_selectinfo));
        pop.findViewById(R.id.tv_selectinfo_complete).performClick();
        waitFor(() -> texts(list, R.id.tv_name).toString().equals("[东山百货]"));
    }

    /** Waits for the city file that the splash downloads (the area pickers read it). */
    private static void cities() {
        java.io.File file = new java.io.File(com.wt.base_library.utils.FileUtils.getDownloadFile(RuntimeEnvironment.getApplication()), "city.json");
        waitFor(() -> file.length() > 0);
    }

    /** Presses the filter tab with this title. */
    private static void tab(Activity screen, String title) {
        LinearLayout tabs = screen.findViewById(R.id.ll_select);
        waitFor(() -> tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (find(tabs.getChildAt(i), title) != null) tabs.getChildAt(i).performClick();
        }
    }

    @Test
    public void aProvincePickedInTheAreaFilterNarrowsTheList() {
        MainActivity main = home();
        cities();
        ClientListActivity all = category(main, "全部客户");
        RecyclerView list = list(all);
        waitFor(() -> texts(list, R.id.tv_name).contains("万家福超市"));
        tab(all, "地区");
        RecyclerView places = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rcv_address);
        waitFor(() -> anyText(places, "浙江省") != null);
        anyText(places, "浙江省").performClick();
        waitFor(() -> anyText(places, "杭州市") != null);
        anyText(places, "全部").performClick(); // the whole province
        waitFor(() -> texts(list, R.id.tv_name).equals(java.util.Collections.singletonList("百家乐餐饮")));
    }

    @Test
    public void pagesOfTwentyUntilNoMoreData() {
        for (int i = 0; i < 21; i++) {
            JsonObject client = new JsonObject();
            client.addProperty("id", 150 + i);
            client.addProperty("user_sn", "KH0" + (150 + i));
            client.addProperty("user_name", "测试门店" + i);
            client.addProperty("mobile_phone", "1391112" + (1000 + i));
            client.addProperty("salesman_id", 1);
            client.addProperty("company_id", 1001);
            backend.store().insert("clients", client);
        }
        RecyclerView list = category("我的客户").findViewById(R.id.recyclerView);
        waitFor(() -> texts(list, R.id.tv_name).size() == 20);
        waitFor(() -> {
            rows(list);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            return "没有更多数据了".equals(lastToast());
        });
        assertEquals(24, texts(list, R.id.tv_name).size());
    }

    private static String count(RecyclerView categories, String title) {
        View row = rowWith(categories, R.id.tv_name, title);
        return row == null ? "" : ((TextView) row.findViewById(R.id.tv_count)).getText().toString();
    }

    // ---- search the pool and claim a client ----

    @Test
    public void aSearchedPoolClientClaimedLeavesThePoolForMine() {
        ClientListActivity pool = category("客户公海");
        RecyclerView list = pool.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list, R.id.tv_name).size() == 2);
        pool.findViewById(R.id.tv_search).performClick();
        Intent started = shadowOf(pool).getNextStartedActivity();
        SearchClientActivity search = Robolectric.buildActivity(SearchClientActivity.class, started).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("荔湾");
        search.findViewById(R.id.rl_search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitFor(() -> texts(found, R.id.tv_name).equals(java.util.Collections.singletonList("荔湾茶餐厅")));
        rowWith(found, R.id.tv_name, "荔湾茶餐厅").findViewById(R.id.tv_set_mine).performClick();
        waitFor(() -> "转移成功".equals(lastToast()));
        JsonObject client = backend.store().row("clients", 103);
        assertEquals(1, client.get("salesman_id").getAsInt());
        assertEquals("张伟", client.get("salesman").getAsString());
    }

    // ---- add a client ----

    /** A 1x1 PNG: the shop-front photo the picker hands back. */
    private static final byte[] PHOTO = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** The device's location (LocationHelper reads the LocationManager), with the permission. */
    private static void locate(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, location);
    }

    /** Opens the screen the activity started for a result, and hands that screen's result back. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, request.intent).setup().get();
        screen.getWindow().getDecorView().setTag(request);
        return screen;
    }

    private static void back(Activity from, Activity screen) {
        waitFor(screen::isFinishing);
        org.robolectric.shadows.ShadowActivity.IntentForResult request =
                (org.robolectric.shadows.ShadowActivity.IntentForResult) screen.getWindow().getDecorView().getTag();
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> true);
    }

    /** Picks the item in the SelectActivity the cell opens. */
    private static void choose(Activity form, int cell, String item) {
        form.findViewById(cell).performClick();
        com.wt.crm.client.ui.SelectActivity select = opened(form, com.wt.crm.client.ui.SelectActivity.class);
        RecyclerView list = select.findViewById(R.id.recyclerView);
        waitFor(() -> anyText(list, item) != null);
        anyText(list, item).performClick();
        back(form, select);
    }

    /** The row of the list with a text view showing the text, or null. */
    private static View anyText(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (holds(row, text)) return row;
        }
        return null;
    }

    /** The view showing the text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void cell(Activity activity, int id, String value) {
        ((com.wt.base_library.view.CellView) activity.findViewById(id)).setValue(value);
    }

    private static String cell(Activity activity, int id) {
        return ((com.wt.base_library.view.CellView) activity.findViewById(id)).getValue();
    }

    @Test
    public void aClientAddedWithItsLookupsMapPickAndPhotoIsStored() throws java.io.IOException {
        locate(23.1366, 113.3211); // 体育西路
        press(home(), "新增客户");
        com.wt.crm.client.ui.ClientAddActivity add = next(com.wt.crm.client.ui.ClientAddActivity.class);
        // the device's place, geocoded and turned into region ids
        waitFor(() -> "广东省 广州市 天河区".equals(cell(add, R.id.cv_local)));
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入客户名称", lastToast());

        cell(add, R.id.cv_client_title, "阳光便利店");
        choose(add, R.id.cv_client_type, "便利店");
        assertEquals("便利店", cell(add, R.id.cv_client_type));
        add.findViewById(R.id.cv_contact).performClick();
        com.wt.crm.client.ui.ContactAddActivity contact = opened(add, com.wt.crm.client.ui.ContactAddActivity.class);
        cell(contact, R.id.cv_name, "林涛");
        int checks = backend.served("crmContract/isRepeatByPhone");
        cell(contact, R.id.cv_phone, "13911119999");
        waitFor(() -> backend.served("crmContract/isRepeatByPhone") > checks);
        contact.findViewById(R.id.btn_save).performClick();
        back(add, contact);
        choose(add, R.id.cv_client_status, "B级(意向客户)");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传门头照", lastToast());

        // the map pick: the replacement's geocoder finds the typed place
        add.findViewById(R.id.cv_address).performClick();
        com.wt.crm.client.ui.SelectMapActivity map = opened(add, com.wt.crm.client.ui.SelectMapActivity.class);
        waitFor(() -> "广东省广州市天河区".equals(text(map, R.id.tv_local)));
        assertEquals("体育西路191号", text(map, R.id.tv_address));
        map.findViewById(R.id.tv_btn).performClick();
        back(add, map);
        waitFor(() -> "体育西路191号".equals(cell(add, R.id.cv_address)));

        add.findViewById(R.id.iv_img).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "front.png");
        java.nio.file.Files.write(file.toPath(), PHOTO);
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, com.luck.picture.lib.PictureSelector
                .putIntentResult(new ArrayList<>(java.util.Collections.singletonList(media))));

        ((TextView) add.findViewById(R.id.et_remark)).setText("早上八点前送货");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "新增客户成功".equals(lastToast()));
        JsonObject client = backend.store().rowWhere("clients", "user_name", "阳光便利店");
        assertEquals("早上八点前送货", client.get("remarks").getAsString());
        assertEquals("便利店", client.get("custype").getAsString());
        assertEquals("B级(意向客户)", client.get("user_status").getAsString());
        assertEquals("天河区", client.get("district").getAsString());
        assertEquals(440106, client.get("district_id").getAsInt());
        assertEquals("体育西路191号", client.get("address").getAsString());
        assertEquals(1, client.get("salesman_id").getAsInt());
        assertNotNull(backend.store().file(client.get("head_appear").getAsString()));
        JsonObject saved = backend.store().rowWhere("crm_contacts", "mobile_phone", "13911119999");
        assertEquals(client.get("user_sn").getAsString(), saved.get("user_sn").getAsString());
        // from Home, the new client shows in mine
        RecyclerView mine = next(ClientListActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> texts(mine, R.id.tv_name).contains("阳光便利店"));
    }

    // ---- a follow-up, in the details and in the client's history ----

    @Test
    public void aFollowUpAddedFromHomeShowsInMineAndInTheClientsHistory() {
        MainActivity main = home();
        press(main, "新增跟进");
        com.wt.crm.follow.ui.FollowUpAddActivity add = next(com.wt.crm.follow.ui.FollowUpAddActivity.class);
        add.findViewById(R.id.btn_followadd_submit).performClick();
        assertEquals("请选择客户", lastToast());
        add.findViewById(R.id.cv_followadd_client).performClick();
        com.wt.crm.follow.ui.SelectClientActivity pick = opened(add, com.wt.crm.follow.ui.SelectClientActivity.class);
        RecyclerView clients = pick.findViewById(R.id.recyclerView);
        waitFor(() -> anyText(clients, "万家福超市") != null);
        anyText(clients, "万家福超市").performClick();
        back(add, pick);
        waitFor(() -> "赵立".equals(cell(add, R.id.cv_followadd_contact)));
        add.findViewById(R.id.btn_followadd_submit).performClick();
        assertEquals("请输入跟进内容", lastToast());
        ((TextView) add.findViewById(R.id.et_followadd_content)).setText("送去夏季新品样品");
        add.findViewById(R.id.btn_followadd_submit).performClick();
        waitFor(() -> "添加成功".equals(lastToast()));
        JsonObject tract = backend.store().rowWhere("crm_tracts", "one_content", "送去夏季新品样品");
        assertEquals("KH0100", tract.get("user_sn").getAsString());
        assertEquals("赵立", tract.get("contact").getAsString());

        press(main, "跟进明细");
        com.wt.crm.follow.ui.FollowStatisActivity statis = next(com.wt.crm.follow.ui.FollowStatisActivity.class);
        RecyclerView mine = statis.findViewById(R.id.rcvselect);
        waitFor(() -> texts(mine, R.id.tv_followcount_content).size() == 2);
        assertEquals("跟进内容：送去夏季新品样品", texts(mine, R.id.tv_followcount_content).get(0));
        // 全部跟进: the subordinates' too
        ((androidx.viewpager.widget.ViewPager) statis.findViewById(R.id.vp_followstatis)).setCurrentItem(1);
        RecyclerView all = statis.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rcvselect);
        waitFor(() -> texts(all, R.id.tv_followcount_content).size() == 7); // with the four of start-data-stats.json
        assertTrue(texts(all, R.id.tv_followcount_content).contains("跟进内容：电话确认补货数量"));
        rows(mine).get(0).performClick();
        com.wt.crm.follow.ui.FollowUpHistoryActivity history = next(com.wt.crm.follow.ui.FollowUpHistoryActivity.class);
        RecyclerView timeline = history.findViewById(R.id.recyclerView);
        waitFor(() -> anyText(timeline, "送去夏季新品样品") != null || texts(timeline, R.id.tv_content).toString().contains("送去夏季新品样品"));
        assertEquals("万家福超市", text(history, R.id.tv_name));
    }

    // ---- a client's detail and its tabs ----

    /** Lays the activity's window out tall enough for its lists and looks for the text in it. */
    private static boolean shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 5000);
        return holds(root, text);
    }

    @Test
    public void aClientsDetailShowsWhatTheReplacementHoldsForIt() {
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", "XS2024000199");
        order.addProperty("client_id", 100);
        order.addProperty("salesman", "张伟");
        order.addProperty("money", 880);
        order.addProperty("pay_money", 300);
        order.add("goods", com.google.gson.JsonParser.parseString("[{\"goods_id\": 1}, {\"goods_id\": 2}]"));
        order.addProperty("status", 1);
        order.addProperty("create_time", "2024-06-01 10:00:00");
        order.addProperty("company_id", 1001);
        backend.store().insert("orders", order);
        ClientListActivity mine = mine();
        RecyclerView list = list(mine);
        View row = rowWith(list, R.id.tv_name, "万家福超市");
        assertTrue(holds(row, "成交金额：880") && holds(row, "回款金额：300"));
        row.performClick();
        org.robolectric.android.controller.ActivityController<com.wt.crm.client.ui.ClientDetailActivity> screen =
                Robolectric.buildActivity(com.wt.crm.client.ui.ClientDetailActivity.class,
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        com.wt.crm.client.ui.ClientDetailActivity detail = screen.get();
        waitFor(() -> "赵立13911110100".equals(cell(detail, R.id.cv_clientdetail_contact)));
        assertEquals("零售", cell(detail, R.id.cv_clientdetail_type));
        waitFor(() -> shows(detail, "跟进内容：上门介绍夏季饮料新品") && shows(detail, "订单编号:XS2024000199"));
        assertTrue(shows(detail, "已购商品：2种") && shows(detail, "回款总额：300元"));

        // a restart (a rotation) makes the screen and its tabs again from what they saved
        screen.recreate();
        com.wt.crm.client.ui.ClientDetailActivity again = screen.get();
        waitFor(() -> "赵立13911110100".equals(cell(again, R.id.cv_clientdetail_contact))
                && shows(again, "跟进内容：上门介绍夏季饮料新品") && shows(again, "订单编号:XS2024000199"));
    }

    @Test
    public void aSampleRequestForAClientShowsInItsTab() {
        MainActivity main = home();
        cities();
        press(main, "审批管理");
        RecyclerView kinds = next(com.sq.erp.approve.ui.ApproveManagerActivity.class).findViewById(R.id.approvemanager_rv);
        waitFor(() -> anyText(kinds, "样品领用") != null);
        anyText(kinds, "样品领用").performClick();
        org.robolectric.android.controller.ActivityController<com.sq.erp.approve.ui.GoodsApplyActivity> screen =
                Robolectric.buildActivity(com.sq.erp.approve.ui.GoodsApplyActivity.class,
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity form = screen.get();
        form.findViewById(R.id.cv_goodsapply_selectgoods).performClick();
        com.sq.erp.approve.ui.ChooseGoodsActivity choose = next(com.sq.erp.approve.ui.ChooseGoodsActivity.class);
        RecyclerView goods = choose.findViewById(R.id.rv_choosegoods);
        waitFor(() -> anyText(goods, "顺达柠檬汽水 试饮装 200ml") != null);
        anyText(goods, "顺达柠檬汽水 试饮装 200ml").performClick();
        choose.findViewById(R.id.tv_choosegoods_ready).performClick();
        next(com.sq.erp.approve.ui.SelectedGoodsActivity.class).findViewById(R.id.tv_selectedgoods_confirm).performClick();
        screen.pause().resume();
        // the client, from the app's client picker
        form.findViewById(R.id.cv_goodsapply_selectclient).performClick();
        ClientListActivity picker = opened(form, ClientListActivity.class);
        waitFor(() -> rowWith(list(picker), R.id.tv_name, "万家福超市") != null);
        rowWith(list(picker), R.id.tv_name, "万家福超市").performClick();
        back(form, picker);
        cell(form, R.id.cv_goodsapply_receivername, "赵立");
        cell(form, R.id.cv_goodsapply_receiverphone, "13911110100");
        waitFor(() -> {
            form.findViewById(R.id.cv_goodsapply_province).performClick();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.tv_confirm) != null;
        });
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        cell(form, R.id.cv_goodsapply_addressdetail, "体育西路191号");
        RecyclerView approvers = form.findViewById(R.id.rv_person);
        rows(approvers).get(rows(approvers).size() - 1).performClick(); // the "add" slot
        com.sq.erp.approve.ui.ApprovePersonActivity people = opened(form, com.sq.erp.approve.ui.ApprovePersonActivity.class);
        RecyclerView names = people.findViewById(R.id.recyclerView);
        waitFor(() -> anyText(names, "李娜") != null);
        anyText(names, "李娜").performClick();
        back(form, people);
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals("新增样品领用成功", lastToast());
        screen.pause().stop().destroy();

        ClientListActivity mine = category(main, "我的客户");
        waitFor(() -> rowWith(list(mine), R.id.tv_name, "万家福超市") != null);
        rowWith(list(mine), R.id.tv_name, "万家福超市").performClick();
        com.wt.crm.client.ui.ClientDetailActivity detail = next(com.wt.crm.client.ui.ClientDetailActivity.class);
        waitFor(() -> shows(detail, "1个商品 ,成本总金额0.8元"));
    }

    // ---- the client picker, nearest first ----

    /**
     * Home → 客户拜访, built here so that it can be destroyed: while it lives, every ImageAdapter
     * takes its mode.
     */
    private org.robolectric.android.controller.ActivityController<com.wt.crm.visit.ui.ClientVisitActivity> visitScreen() {
        press(home(), "客户拜访");
        return Robolectric.buildActivity(com.wt.crm.visit.ui.ClientVisitActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    @Test
    public void thePickerListsNearbyClientsNearestFirstAndHandsTheChosenOneBack() {
        locate(23.1366, 113.3211); // 体育西路
        org.robolectric.android.controller.ActivityController<com.wt.crm.visit.ui.ClientVisitActivity> screen = visitScreen();
        Activity visit = screen.get();
        visit.findViewById(R.id.ll_visit_client).performClick();
        ClientListActivity picker = opened(visit, ClientListActivity.class);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // the clients of the device's district, nearest first (福满多超市 has no point: last)
        waitFor(() -> texts(list, R.id.tv_name).size() == 3);
        assertEquals("[万家福超市, 天河食品商行, 福满多超市]", texts(list, R.id.tv_name).toString());
        assertEquals("广东省广州市天河区体育西路191号", text(picker, R.id.tv_location));
        rowWith(list, R.id.tv_name, "天河食品商行").performClick();
        assertTrue(picker.isFinishing());
        com.wt.base_library.bean.ClientBean.ResultBean info = shadowOf(picker).getResultIntent().getParcelableExtra("info");
        assertEquals("KH0104", info.getUser_sn());
        back(visit, picker);
        screen.pause().stop().destroy();
    }

    @Test
    public void thePickersSearchListsTheNearestClientFirst() {
        locate(23.1366, 113.3211); // 体育西路
        org.robolectric.android.controller.ActivityController<com.wt.crm.visit.ui.ClientVisitActivity> screen = visitScreen();
        screen.get().findViewById(R.id.ll_visit_client).performClick();
        ClientListActivity picker = opened(screen.get(), ClientListActivity.class);
        waitFor(() -> texts(list(picker), R.id.tv_name).size() == 3);
        picker.findViewById(R.id.tv_search).performClick();
        SearchClientActivity search = opened(picker, SearchClientActivity.class);
        ((TextView) search.findViewById(R.id.et_search)).setText("超市");
        search.findViewById(R.id.rl_search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // from the device: 万家福超市 is here, 禅城惠民超市 in Foshan, 福满多超市 has no point
        waitFor(() -> texts(found, R.id.tv_name).size() == 3);
        assertEquals("[万家福超市, 禅城惠民超市, 福满多超市]", texts(found, R.id.tv_name).toString());
        screen.pause().stop().destroy();
    }

    // ---- calling a client ----

    @Test
    public void callingMyClientAsksTheReplacementAndAPoolClientIsDialled() {
        ClientListActivity mine = mine();
        RecyclerView list = list(mine);
        int before = backend.store().rows("calls").size();
        pressIn(list, "东山百货", R.id.tv_phone);
        waitFor(() -> backend.store().rows("calls").size() == before + 1);
        assertEquals("13911110101", backend.store().rows("calls").get(before).get("called_num").getAsString());

        ClientListActivity pool = category("客户公海");
        RecyclerView poolList = pool.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(poolList, R.id.tv_name, "荔湾茶餐厅") != null);
        rowWith(poolList, R.id.tv_name, "荔湾茶餐厅").findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13911110103", dial.getData().toString());
    }

    // ---- contacts ----

    @Test
    public void contactsAddedMadeDefaultDeletedAndAPhoneInUseRefused() {
        ClientListActivity mine = mine();
        com.wt.crm.client.ui.ContactsManagerActivity manager = openFor(mine, "万家福超市", R.id.tv_contact_manager,
                com.wt.crm.client.ui.ContactsManagerActivity.class);
        RecyclerView contacts = manager.findViewById(R.id.recyclerView);
        waitFor(() -> texts(contacts, R.id.tv_name).toString().equals("[赵立, 赵敏]"));

        manager.findViewById(R.id.btn_add).performClick();
        com.wt.crm.client.ui.ContactAddActivity add = opened(manager, com.wt.crm.client.ui.ContactAddActivity.class);
        int checks = backend.served("crmContract/isRepeatByPhone");
        cell(add, R.id.cv_name, "林涛");
        cell(add, R.id.cv_phone, "13911110101"); // 东山百货's 钱芳 has it
        waitFor(() -> backend.served("crmContract/isRepeatByPhone") == checks + 1);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该手机号已是其他联系人的号码", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_msg)).getText().toString());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        add.findViewById(R.id.btn_save).performClick();
        assertEquals(null, backend.store().rowWhere("crm_contacts", "contact", "林涛"));
        cell(add, R.id.cv_phone, "13911119999");
        waitFor(() -> backend.served("crmContract/isRepeatByPhone") == checks + 2);
        waitFor(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(add, "noPhone")); // the answer was read
        add.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "添加成功".equals(lastToast()));
        back(manager, add);
        waitFor(() -> texts(contacts, R.id.tv_name).size() == 3);

        rowWith(contacts, R.id.tv_name, "赵敏").findViewById(R.id.cb_def).performClick();
        waitFor(() -> "设置成功".equals(lastToast()));
        assertEquals(1, backend.store().row("crm_contacts", 101).get("type").getAsInt());
        assertEquals(2, backend.store().row("crm_contacts", 100).get("type").getAsInt());
        waitFor(() -> texts(contacts, R.id.tv_name).get(0).equals("赵敏"));

        rowWith(contacts, R.id.tv_name, "林涛").findViewById(R.id.tv_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertEquals(null, backend.store().rowWhere("crm_contacts", "contact", "林涛"));
    }

    // ---- transfers, the useless pool ----

    @Test
    public void clientsTransferredToThePoolAndToAColleague() {
        ClientListActivity mine = mine();
        RecyclerView list = list(mine);
        mine.findViewById(R.id.tv_right_text).performClick();
        mine.findViewById(R.id.btn_set_public).performClick();
        assertEquals("请先选择客户", lastToast());
        rowWith(list, R.id.tv_name, "东山百货").performClick();
        mine.findViewById(R.id.btn_set_public).performClick();
        waitFor(() -> "转移成功".equals(lastToast()));
        waitFor(() -> texts(list, R.id.tv_name).toString().equals("[天河食品商行, 万家福超市]"));
        assertEquals(0, backend.store().row("clients", 101).get("salesman_id").getAsInt());

        mine.findViewById(R.id.tv_right_text).performClick();
        rowWith(list, R.id.tv_name, "万家福超市").performClick();
        mine.findViewById(R.id.btn_shift).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.wt.base_library.view.PickerListDialog);
        android.app.Dialog people = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView names = people.findViewById(R.id.recyclerView);
        waitFor(() -> anyText(names, "李娜") != null);
        anyText(names, "李娜").performClick();
        people.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> texts(list, R.id.tv_name).toString().equals("[天河食品商行]"));
        assertEquals(2, backend.store().row("clients", 100).get("salesman_id").getAsInt());
        assertEquals(3, backend.store().rows("crm_transfers").size());
        assertEquals("张伟将客户由张伟转交给李娜", backend.store().rows("crm_transfers").get(2).get("remarks").getAsString());
    }

    @Test
    public void aClientMarkedInvalidLeavesMineForTheUselessPool() {
        ClientListActivity mine = mine();
        RecyclerView list = list(mine);
        mine.findViewById(R.id.tv_right_text).performClick();
        rowWith(list, R.id.tv_name, "东山百货").performClick();
        mine.findViewById(R.id.btn_setuseless).performClick();
        com.wt.crm.client.ui.TransferUselessClientActivity useless = opened(mine, com.wt.crm.client.ui.TransferUselessClientActivity.class);
        RecyclerView reasons = useless.findViewById(R.id.rv_useless_reason);
        waitFor(() -> rows(reasons).size() == 3);
        useless.findViewById(R.id.btn_useless_submit).performClick();
        assertEquals("请选择无效理由", lastToast());
        rows(reasons).get(1).findViewById(R.id.tv_item_client_reason).performClick();
        ((TextView) useless.findViewById(R.id.et_useless_remark)).setText("电话已停机");
        useless.findViewById(R.id.btn_useless_submit).performClick();
        waitFor(() -> "转移成功".equals(lastToast()));
        back(mine, useless);
        waitFor(() -> texts(list, R.id.tv_name).size() == 2);
        JsonObject client = backend.store().row("clients", 101);
        assertEquals(1, client.get("invalid").getAsInt());
        assertEquals("联系不上", client.getAsJsonArray("invalidReasons").get(0).getAsJsonObject().get("invalid_reason").getAsString());
        assertEquals("电话已停机", client.getAsJsonArray("invalidReasons").get(0).getAsJsonObject().get("remarks").getAsString());
    }

    // ---- the deal pool, client prices ----

    @Test
    public void aClientMovedToTheDealPoolWithItsStatus() {
        ClientListActivity mine = mine();
        RecyclerView list = list(mine);
        pressIn(list, "东山百货", R.id.iv_more);
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rcv_clientpop);
        anyText(menu, "转移至成单库").performClick();
        com.wt.crm.client.ui.TransferToOrderActivity deal = opened(mine, com.wt.crm.client.ui.TransferToOrderActivity.class);
        waitFor(() -> "东山百货".equals(cell(deal, R.id.tv_toorder_name)));
        choose(deal, R.id.cv_status, "A级(签约成交)");
        deal.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "转移成功".equals(lastToast()));
        back(mine, deal);
        JsonObject client = backend.store().row("clients", 101);
        assertEquals(1, client.get("isdeal").getAsInt());
        assertEquals("A级(签约成交)", client.get("user_status").getAsString());
        assertEquals("KH0101", backend.store().rows("crm_singles").get(0).get("user_sn").getAsString());
    }

    @Test
    public void aFollowUpThatMovesAClientToAKeepsA() {
        press(home(), "新增跟进");
        org.robolectric.android.controller.ActivityController<com.wt.crm.follow.ui.FollowUpAddActivity> screen =
                Robolectric.buildActivity(com.wt.crm.follow.ui.FollowUpAddActivity.class,
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        com.wt.crm.follow.ui.FollowUpAddActivity add = screen.get();
        add.findViewById(R.id.cv_followadd_client).performClick();
        com.wt.crm.follow.ui.SelectClientActivity pick = opened(add, com.wt.crm.follow.ui.SelectClientActivity.class);
        RecyclerView clients = pick.findViewById(R.id.recyclerView);
        waitFor(() -> anyText(clients, "万家福超市") != null);
        anyText(clients, "万家福超市").performClick();
        back(add, pick);
        waitFor(() -> "赵立".equals(cell(add, R.id.cv_followadd_contact)));
        choose(add, R.id.cv_followadd_status, "A级(签约成交)");
        // the deal form, asked for by the change to A级
        com.wt.crm.client.ui.TransferToOrderActivity deal = next(com.wt.crm.client.ui.TransferToOrderActivity.class);
        waitFor(() -> "万家福超市".equals(cell(deal, R.id.tv_toorder_name)));
        deal.findViewById(R.id.btn_save).performClick();
        screen.newIntent(shadowOf(deal).getNextStartedActivity());
        ((TextView) add.findViewById(R.id.et_followadd_content)).setText("签下年度供货合同");
        add.findViewById(R.id.btn_followadd_submit).performClick();
        waitFor(() -> "添加成功".equals(lastToast()));
        JsonObject client = backend.store().row("clients", 100);
        assertEquals(1, client.get("isdeal").getAsInt());
        assertEquals("A级(签约成交)", client.get("user_status").getAsString());
    }

    @Test
    public void aClientsPriceIsSavedAndShownAgain() {
        ClientListActivity mine = mine();
        // 设置价格 is in the row menu of the search results
        mine.findViewById(R.id.tv_search).performClick();
        SearchClientActivity search = next(SearchClientActivity.class);
        ((TextView) search.findViewById(R.id.et_search)).setText("东山");
        search.findViewById(R.id.rl_search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(found, R.id.tv_name, "东山百货") != null);
        pressIn(found, "东山百货", R.id.iv_more);
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rcv_clientpop);
        anyText(menu, "设置价格").performClick();
        com.wt.crm.client.ui.SelectGoodsActivity goods = next(com.wt.crm.client.ui.SelectGoodsActivity.class);
        RecyclerView items = goods.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(items, R.id.tv_name, "顺达柠檬汽水 500ml") != null);
        assertEquals("￥2.00", ((TextView) rowWith(items, R.id.tv_name, "顺达柠檬汽水 500ml").findViewById(R.id.tv_price)).getText().toString());
        goods.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择商品", lastToast());
        rowWith(items, R.id.tv_name, "顺达柠檬汽水 500ml").performClick();
        goods.findViewById(R.id.btn_confirm).performClick();
        com.wt.crm.client.ui.SetGoodsPriceActivity set = opened(goods, com.wt.crm.client.ui.SetGoodsPriceActivity.class);
        ((TextView) rows(set.findViewById(R.id.rv_setprice)).get(0).findViewById(R.id.et_price)).setText("1.85");
        set.findViewById(R.id.btn_setprice_save).performClick();
        waitFor(() -> "设置成功".equals(lastToast()));
        assertEquals("1.85", backend.store().rowWhere("crm_prices", "user_sn", "KH0101").get("special_price").getAsString());
        back(goods, set);
        // the reloaded page may come after the next page's request and be added below the old rows
        waitFor(() -> rows(items).stream().anyMatch(row -> row.findViewById(R.id.tv_name) != null
                && "顺达柠檬汽水 500ml".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())
                && "￥1.85".equals(((TextView) row.findViewById(R.id.tv_price)).getText().toString())));
    }

    // ---- edit a client ----

    @Test
    public void anEditedClientIsStoredAndItsRowShowsTheChange() {
        ClientListActivity mine = mine();
        com.wt.crm.client.ui.ClientAddActivity edit = openFor(mine, "万家福超市", R.id.tv_update,
                com.wt.crm.client.ui.ClientAddActivity.class);
        waitFor(() -> "万家福超市".equals(cell(edit, R.id.cv_client_title)));
        assertEquals("广东省 广州市 天河区", cell(edit, R.id.cv_local));
        assertEquals("零售", cell(edit, R.id.cv_client_type));
        cell(edit, R.id.cv_client_title, "东山百货");
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "客户名称已存在".equals(lastToast()));
        cell(edit, R.id.cv_client_title, "万家福超市(天河店)");
        choose(edit, R.id.cv_client_type, "批发");
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "修改成功".equals(lastToast()));
        back(mine, edit);
        waitFor(() -> rowWith(list(mine), R.id.tv_name, "万家福超市(天河店)") != null);
        JsonObject client = backend.store().row("clients", 100);
        assertEquals("批发", client.get("custype").getAsString());
        assertEquals("13911110100", client.get("mobile_phone").getAsString());
    }
}
