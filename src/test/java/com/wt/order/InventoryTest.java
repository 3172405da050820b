package com.wt.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sq.erp.AppTest;
import com.sq.erp.MainActivity;
import com.sq.erp.activitys.SplashActivity;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.view.CellView;
import com.wt.crm.client.ui.ClientListActivity;
import com.wt.order.inventory.bean.InventoryGoodsBean;
import com.wt.order.inventory.bean.StockRePortRecodBean;
import com.wt.order.inventory.ui.GoodsRecordSearchActivity;
import com.wt.order.inventory.ui.InvenGoodsRecordActivity;
import com.wt.order.inventory.ui.InvenRecordActivity;
import com.wt.order.inventory.ui.InvenRecordDetailActivity;
import com.wt.order.inventory.ui.InvenReportScanZxingActivity;
import com.wt.order.inventory.ui.InventoryReprotActivity;
import com.wt.order.inventory.ui.ShopGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import backend.Backend;

/**
 * 库存上报 and its records, from Home as the manager reaches them, against the backend
 * replacement. The placement report is filed from a visit's grid: VisitsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest extends AppTest {

    @Before
    public void mainGoods() {
        onlyTheMainGoods(backend);
    }

    /** The goods that other areas' start data add (ids from 100) leave the store: the lists are the main data's. */
    public static void onlyTheMainGoods(Backend backend) {
        for (JsonObject g : backend.store().rows("goods")) {
            if (g.get("goods_id").getAsInt() >= 100) backend.store().delete("goods", g.get("goods_id").getAsString());
        }
    }

    /** Home, opened by the splash with the manager's stored token (he sees every item). */
    private MainActivity home() {
        MMKV.mmkvWithID("LASTING").encode("IS_FIRST", false);
        MMKV.mmkvWithID("IS_FIRST").encode("CLIENTGUIDE_SHOW", false);
        MMKV.defaultMMKV().encode("token", backend.store().tokenFor("13800000001"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> MMKV.defaultMMKV().decodeString("USER_PERMISSION") != null); // Home's menu reads it
        return next(MainActivity.class);
    }

    /** Presses the Home item with this title, once it shows. */
    private static void press(MainActivity main, String title) {
        View[] item = new View[1];
        waitFor(() -> (item[0] = shown(main.getWindow().getDecorView(), title)) != null);
        item[0].performClick();
    }

    /** The view (itself, or the row of a list holding it) that shows the text, laid out; or null. */
    private static View shown(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        View found = find(root, text);
        while (found != null && found.getParent() instanceof View && !(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Home → 库存上报. */
    private static InventoryReprotActivity report(MainActivity main) {
        press(main, "库存上报");
        return next(InventoryReprotActivity.class);
    }

    /** Home → 库存上报记录 → 记录 (or 明细). */
    private static void records(MainActivity main, int which) {
        press(main, "库存上报记录");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(which).performClick();
    }

    /** Picks the report's client through its picker (the nearby clients): the first one listed. */
    private static String pickClient(InventoryReprotActivity activity) {
        locate();
        page(activity, 0).findViewById(R.id.cv_inreport_selectclient).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ClientListActivity.class.getName(), request.intent.getComponent().getClassName());
        ClientListActivity picker = Robolectric.buildActivity(ClientListActivity.class, request.intent).setup().get();
        RecyclerView clients = picker.findViewById(R.id.recyclerView);
        waitFor(() -> rows(clients) > 0);
        clients.measure(0, 0);
        clients.layout(0, 0, 720, 4000);
        View first = clients.getLayoutManager().findViewByPosition(
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) clients.getAdapter()).getHeaderLayoutCount());
        String name = ((TextView) first.findViewById(R.id.tv_name)).getText().toString();
        first.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(name, ((CellView) page(activity, 0).findViewById(R.id.cv_inreport_selectclient)).getValue());
        return name;
    }

    /** The device's location, which the nearby clients are listed by, with the permission. */
    private static void locate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.1366);
        location.setLongitude(113.3211);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The rows an adapter holds (not its header, footer or empty view). */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View page(InventoryReprotActivity activity, int index) {
        return activity.getFragments().get(index).requireView();
    }

    /**
     * Picks the goods a word finds (all with none) on the report's goods page, counts each in its
     * smallest unit in the cart and submits the report.
     */
    private static void reportGoods(InventoryReprotActivity activity, String word, String count, String remark) {
        pickGoods(activity.getFragments(), activity.getAlllist(), word, count);
        submit(activity.getFragments(), remark, "库存上报成功");
    }

    /** The same on the pages of a report screen (0 the report, 1 the goods, 3 the cart). */
    public static void reportGoods(List<Fragment> pages, List<InventoryGoodsBean.ListBean> picked, String word,
                                   String count, String remark, String done) {
        pickGoods(pages, picked, word, count);
        submit(pages, remark, done);
    }

    /** Picks the goods a word finds (all with none), counts each in its smallest unit and goes back to the report. */
    private static void pickGoods(List<Fragment> pages, List<InventoryGoodsBean.ListBean> picked, String word, String count) {
        pages.get(0).requireView().findViewById(R.id.tv_inventory_choosegoods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View select = pages.get(1).requireView();
        RecyclerView goods = select.findViewById(R.id.rv_inven_goods);
        waitFor(() -> rows(goods) >= 4);
        if (word != null) {
            EditText search = select.findViewById(R.id.et_inven_search);
            search.setText(word);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> rows(goods) == 1);
        }
        select.findViewById(R.id.cb_goodscar_selectall).performClick();
        select.findViewById(R.id.tv_goodscar_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (InventoryGoodsBean.ListBean bean : picked) {
            List<InventoryGoodsBean.ListBean.UnitListBean> units = bean.getUnitList();
            units.get(units.size() - 1).setGood_num(count);
        }
        pages.get(3).requireView().findViewById(R.id.tv_goodscar_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submit(List<Fragment> pages, String remark, String done) {
        View report = pages.get(0).requireView();
        ((EditText) report.findViewById(R.id.et_inventoryreprot)).setText(remark);
        report.findViewById(R.id.tv_inven_submit).performClick();
        waitFor(() -> done.equals(lastToast()));
    }

    @Test
    public void reportsAStoresStockFromHomeTwiceInARow() {
        MainActivity main = home();
        InventoryReprotActivity activity = report(main);
        String client = pickClient(activity);
        pickGoods(activity.getFragments(), activity.getAlllist(), null, "3");
        everyRowShown(page(activity, 0));
        submit(activity.getFragments(), "货架满", "库存上报成功");
        assertTrue(activity.isFinishing());

        JsonObject stored = backend.store().rowWhere("stock_reports", "user_name", client);
        assertEquals("货架满", stored.get("remarks").getAsString());
        JsonObject line = stored.getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals("顺达柠檬汽水 500ml", line.get("goods_name").getAsString());
        assertEquals(3, line.get("count").getAsInt());

        // and again, after the finished one
        InventoryReprotActivity again = report(main);
        assertEquals("库存上报", ((TextView) page(again, 0).findViewById(R.id.tv_title)).getText().toString());
        pickClient(again);
        reportGoods(again, "柠檬", "1", "");
        assertEquals(2, backend.store().rows("stock_reports").size());
    }

    @Test
    public void aGoodsRowTickedInTheCartKeepsItsTickWhenScrolledBackTo() {
        InventoryReprotActivity activity = report(home());
        pickClient(activity);
        List<Fragment> pages = activity.getFragments();
        pages.get(0).requireView().findViewById(R.id.tv_inventory_choosegoods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View select = pages.get(1).requireView();
        waitFor(() -> rows(select.findViewById(R.id.rv_inven_goods)) >= 4);
        select.findViewById(R.id.cb_goodscar_selectall).performClick();
        select.findViewById(R.id.tv_goodscar_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cart = pages.get(3).requireView();
        cart.findViewById(R.id.tv_right_left_text).performClick(); // 编辑
        RecyclerView goods = cart.findViewById(R.id.rv_goodscar);
        goods.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 720, 200);
        goods.getLayoutManager().findViewByPosition(0).findViewById(R.id.cb_inven_seletgoods).performClick();
        goods.scrollBy(0, 10_000);
        goods.scrollBy(0, -10_000);
        assertTrue(((CheckBox) goods.getLayoutManager().findViewByPosition(0).findViewById(R.id.cb_inven_seletgoods)).isChecked());
    }

    /** The report page on a phone's screen shows every goods row, each with its name, count in its unit and money. */
    private static void everyRowShown(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);
        RecyclerView goods = page.findViewById(R.id.rv_invnetory_goods);
        assertEquals(4, goods.getChildCount());
        View row = shown(goods, "好味苏打饼干 400g");
        assertEquals("3袋", ((TextView) row.findViewById(R.id.tv_goodsitem_count)).getText().toString());
        assertEquals("¥ 19.50", ((TextView) row.findViewById(R.id.tv_goodsitem_money)).getText().toString());
        for (int i = 0; i < 4; i++) {
            assertTrue(goods.getChildAt(i).findViewById(R.id.tv_goodsitem_money).getBottom() > 0);
        }
        assertEquals(page.findViewById(R.id.tv_inventory_choosegoods).getTop(), page.findViewById(R.id.tv_inventory_scanner).getTop());
    }

    /** 铺货上报, as a visit opens it for its client, lays out its goods as 库存上报 does. */
    @Test
    public void thePlacementReportPageShowsEachGoodsRowWhole() {
        MMKV.defaultMMKV().encode("token", backend.store().tokenFor("13800000001"));
        JsonObject client = backend.store().rows("clients").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopGoodsActivity.class)
                .putExtra("client", new Gson().fromJson(client, ClientBean.ResultBean.class)).putExtra("signin_id", "1");
        ShopGoodsActivity shop = Robolectric.buildActivity(ShopGoodsActivity.class, intent).setup().get();
        pickGoods(shop.getFragments(), shop.getAlllist(), null, "3");
        everyRowShown(shop.getFragments().get(0).requireView());
    }

    @Test
    public void aReportNeedsAClient() {
        InventoryReprotActivity noClient = report(home());
        page(noClient, 0).findViewById(R.id.tv_inven_submit).performClick();
        assertEquals("请选择客户", lastToast());
        page(noClient, 0).findViewById(R.id.tv_inventory_choosegoods).performClick();
        assertEquals("请选择客户", lastToast());
    }

    @Test
    public void aReportNeedsGoods() {
        InventoryReprotActivity noGoods = report(home());
        pickClient(noGoods);
        page(noGoods, 0).findViewById(R.id.tv_inven_submit).performClick();
        assertEquals("请选择商品", lastToast());
        assertTrue(backend.store().rows("stock_reports").isEmpty());
    }

    @Test
    public void theRecordsShowWhatWasReported() {
        MainActivity main = home();
        InventoryReprotActivity activity = report(main);
        String client = pickClient(activity);
        reportGoods(activity, null, "2", "");

        records(main, R.id.tv_inven_record);
        InvenRecordActivity records = next(InvenRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_invenrecord);
        waitFor(() -> rows(list) == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals(client, ((TextView) row.findViewById(R.id.tv_invenrecord_name)).getText().toString());
        assertEquals("商品种类：" + activity.getAlllist().size() + "种",
                ((TextView) row.findViewById(R.id.tv_invenrecord_type)).getText().toString());
    }

    /** 部门/员工: a salesperson's records, or those filed from a department or one beneath it. */
    @Test
    public void theRecordsAreFilteredByASalespersonAndByADepartment() {
        MainActivity main = home();
        InventoryReprotActivity activity = report(main);
        pickClient(activity);
        reportGoods(activity, "柠檬", "1", ""); // 张伟's, of 总经办
        JsonObject hers = backend.store().rows("stock_reports").get(0).deepCopy();
        hers.remove("id");
        hers.addProperty("cust_name", "李娜");
        hers.addProperty("customer_id", 2);
        hers.addProperty("department_id", 3); // 销售一部, under 销售部
        backend.store().insert("stock_reports", hers);

        records(main, R.id.tv_inven_record);
        InvenRecordActivity records = next(InvenRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_invenrecord);
        waitFor(() -> rows(list) == 2);
        View filter = ((ViewGroup) records.findViewById(R.id.ll_select)).getChildAt(1); // 部门/员工
        filter.performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TabLayout) pop.findViewById(R.id.tb)).getTabAt(1).select();
        RecyclerView people = pop.findViewById(R.id.rcv_person);
        waitFor(() -> shown(people, "李娜") != null);
        shown(people, "李娜").performClick();
        waitFor(() -> rows(list) == 1 && "李娜".equals(filer(list)));

        filter.performClick();
        ((TabLayout) pop.findViewById(R.id.tb)).getTabAt(0).select();
        RecyclerView departments = pop.findViewById(R.id.rcv_department);
        waitFor(() -> shown(departments, "总经办") != null);
        shown(departments, "总经办").performClick();
        waitFor(() -> rows(list) == 1 && "张伟".equals(filer(list)));
        filter.performClick();
        shown(departments, "销售部").performClick();
        waitFor(() -> shown(departments, "销售一部") != null);
        shown(departments, "全部").performClick(); // all of 销售部
        waitFor(() -> rows(list) == 1 && "李娜".equals(filer(list)));
    }

    private static String filer(RecyclerView list) {
        return ((StockRePortRecodBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getCust_name();
    }

    @Test
    public void theGoodsRecordsAreSearchedByGoodsName() {
        MainActivity main = home();
        InventoryReprotActivity activity = report(main);
        pickClient(activity);
        reportGoods(activity, null, "2", "");

        records(main, R.id.tv_inven_detail);
        InvenGoodsRecordActivity detail = next(InvenGoodsRecordActivity.class);
        RecyclerView all = detail.findViewById(R.id.rv_goodsreport);
        waitFor(() -> rows(all) == 5); // the record and its four goods
        detail.findViewById(com.wt.base_library.R.id.iv_head_right).performClick();
        GoodsRecordSearchActivity search = next(GoodsRecordSearchActivity.class);
        RecyclerView found = search.findViewById(R.id.rv_goodsreport);
        EditText word = search.findViewById(R.id.et_search);
        word.setText("苹果");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(found) == 2);
        assertEquals("田园苹果汁 300ml", ((StockRePortRecodBean.DetailsBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                found.getAdapter()).getData().get(1)).getGoods_name());
        word.setText("不存在的商品");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(found) == 0);
    }

    @Test
    public void theGoodsRecordsAreFilteredByAClientPickedFromAllClientsAndByACategory() {
        MainActivity main = home();
        InventoryReprotActivity activity = report(main);
        String client = pickClient(activity);
        reportGoods(activity, null, "2", "");

        records(main, R.id.tv_inven_detail);
        InvenGoodsRecordActivity detail = next(InvenGoodsRecordActivity.class);
        RecyclerView list = detail.findViewById(R.id.rv_goodsreport);
        waitFor(() -> rows(list) == 5);
        ((ViewGroup) detail.findViewById(R.id.ll_select)).getChildAt(1).performClick(); // 客户
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView clients = pop.findViewById(R.id.rv_selectclient);
        waitFor(() -> rows(clients) > 1); // the company's clients (crmCustom/alllist)
        String other = null;
        for (Object c : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) clients.getAdapter()).getData()) {
            String name = ((com.wt.base_library.bean.ClientBean.ResultBean) c).getUser_name();
            if (!name.equals(client)) other = name;
        }
        shown(clients, other).performClick();
        waitFor(() -> rows(list) == 0); // nothing reported at that client
        ((ViewGroup) detail.findViewById(R.id.ll_select)).getChildAt(1).performClick();
        pop.findViewById(R.id.tv_all).performClick();
        waitFor(() -> rows(list) == 5);

        ((ViewGroup) detail.findViewById(R.id.ll_select)).getChildAt(0).performClick(); // 商品分类
        RecyclerView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recyclerView);
        waitFor(() -> shown(categories, "饮料") != null);
        shown(categories, "饮料").performClick();
        waitFor(() -> shown(categories, "果汁") != null);
        shown(categories, "果汁").performClick();
        waitFor(() -> rows(list) == 3); // the record with its orange and apple juice
    }

    @Test
    public void theScannerFindsTheGoodsOfABarcode() {
        InventoryReprotActivity activity = report(home());
        pickClient(activity);
        page(activity, 0).findViewById(R.id.tv_inventory_scanner).performClick();
        InvenReportScanZxingActivity scan = next(InvenReportScanZxingActivity.class);
        // the QR stand-in hands a code to its delegate as the scanner would
        scan.onScanQRCodeSuccess("6901234500028");
        waitFor(() -> "1".equals(((TextView) scan.findViewById(R.id.tv_type_num)).getText().toString()));
        assertEquals("田园橙汁 1L", scan.getAllScanList().get(0).getGoods_name());
        scan.onScanQRCodeSuccess("6900000000000");
        waitFor(() -> "没查询到该物品".equals(lastToast()));
        assertEquals(1, scan.getAllScanList().size());
    }

    @Test
    public void editsAReportWhoseUnitPriceIsNotWholeFromItsDetail() {
        MainActivity main = home();
        InventoryReprotActivity activity = report(main);
        String client = pickClient(activity);
        reportGoods(activity, "苹果", "3", "货架满"); // 2.2 元 a bottle

        records(main, R.id.tv_inven_record);
        InvenRecordActivity records = next(InvenRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_invenrecord);
        waitFor(() -> rows(list) == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(0).performClick();
        InvenRecordDetailActivity detail = next(InvenRecordDetailActivity.class);
        TextView kinds = detail.findViewById(R.id.tv_detail_typenum);
        waitFor(() -> "共1种".equals(kinds.getText().toString()));
        assertEquals(client, ((TextView) detail.findViewById(R.id.tv_invendetail_name)).getText().toString());
        // 修改 opens the report again, with the record's record_sn
        detail.findViewById(com.wt.base_library.R.id.tv_right_text).performClick();
        InventoryReprotActivity edit = next(InventoryReprotActivity.class);
        EditText remark = page(edit, 0).findViewById(R.id.et_inventoryreprot);
        waitFor(() -> "货架满".equals(remark.getText().toString()));
        assertEquals(1, edit.getAlllist().get(0).getUnitList().get(0).getUnit_num()); // 3 bottles, as reported
        remark.setText("补货后");
        page(edit, 0).findViewById(R.id.tv_inven_submit).performClick();
        waitFor(() -> "修改库存上报成功".equals(lastToast()));
        JsonObject stored = backend.store().rows("stock_reports").get(0);
        assertEquals("补货后", stored.get("remarks").getAsString());
        JsonObject line = stored.getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals(3, line.get("count").getAsInt());
        assertEquals(2.2, line.get("ex_factory").getAsDouble(), 0);
    }
}
