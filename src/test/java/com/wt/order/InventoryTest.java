package com.wt.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sq.erp.AppTest;
import com.sq.erp.login.activity.LoginActivity;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.utils.FragmentSwitchUtil;
import com.wt.order.inventory.bean.InventoryGoodsBean;
import com.wt.order.inventory.ui.InvenRecordActivity;
import com.wt.order.inventory.ui.InvenRecordDetailActivity;
import com.wt.order.inventory.ui.InvenReportScanZxingActivity;
import com.wt.order.inventory.ui.InventoryReprotActivity;
import com.wt.order.inventory.ui.ShopGoodsActivity;
import com.wt.order.inventory.ui.ShopGoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

/** 库存上报 (J68) and its records (J69), from where they start, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest extends AppTest {

    /** A new process: no report screen has switched its pages yet (FragmentSwitchUtil keeps the last one). */
    @Before
    public void freshProcess() {
        FragmentSwitchUtil.Companion.setLast(null);
        onlyTheMainGoods(backend);
    }

    /** The goods that other areas' start data add (ids from 100) leave the store: the lists are the main data's. */
    static void onlyTheMainGoods(Backend backend) {
        for (JsonObject g : backend.store().rows("goods")) {
            if (g.get("goods_id").getAsInt() >= 100) backend.store().delete("goods", g.get("goods_id").getAsString());
        }
    }

    private static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.sq.erp.R.id.et_phone)).setText("13800000002");
        ((EditText) login.findViewById(com.sq.erp.R.id.et_pwd)).setText("123456");
        login.findViewById(com.sq.erp.R.id.btn_login).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
    }

    /** The report screen as a visit's grid opens it: with the client and the visit's signin_id. */
    private static InventoryReprotActivity report(String userSn) {
        return Robolectric.buildActivity(InventoryReprotActivity.class, visit(InventoryReprotActivity.class, userSn)).setup().get();
    }

    private static Intent visit(Class<?> screen, String userSn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (userSn != null) {
            ClientBean.ResultBean client = new ClientBean.ResultBean();
            client.setUser_sn(userSn);
            client.setUser_name("福满多超市");
            intent.putExtra("client", client).putExtra("signin_id", "7");
        }
        return intent;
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
        reportGoods(activity.getFragments(), activity.getAlllist(), word, count, remark, "库存上报成功");
    }

    /** The same on the pages of a report screen (0 the report, 1 the goods, 3 the cart). */
    private static void reportGoods(List<Fragment> pages, List<InventoryGoodsBean.ListBean> picked, String word,
                                    String count, String remark, String done) {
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
        View report = pages.get(0).requireView();
        ((EditText) report.findViewById(R.id.et_inventoryreprot)).setText(remark);
        report.findViewById(R.id.tv_inven_submit).performClick();
        waitFor(() -> done.equals(lastToast()));
    }

    @Test
    public void reportsAStoresStockFromAVisit() {
        signIn();
        InventoryReprotActivity activity = report("KH0001");
        reportGoods(activity, "柠檬", "3", "货架满");

        JsonObject stored = backend.store().rowWhere("stock_reports", "user_sn", "KH0001");
        assertEquals("7", stored.get("signin_id").getAsString());
        assertEquals("货架满", stored.get("remarks").getAsString());
        JsonObject line = stored.getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals("顺达柠檬汽水 500ml", line.get("goods_name").getAsString());
        assertEquals(3, line.get("count").getAsInt());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReportNeedsAClient() {
        signIn();
        InventoryReprotActivity noClient = report(null);
        page(noClient, 0).findViewById(R.id.tv_inven_submit).performClick();
        assertEquals("请选择客户", lastToast());
        page(noClient, 0).findViewById(R.id.tv_inventory_choosegoods).performClick();
        assertEquals("请选择客户", lastToast());
    }

    @Test
    public void aReportNeedsGoods() {
        signIn();
        InventoryReprotActivity noGoods = report("KH0001");
        page(noGoods, 0).findViewById(R.id.tv_inven_submit).performClick();
        assertEquals("请选择商品", lastToast());
        assertTrue(backend.store().rows("stock_reports").isEmpty());
    }

    @Test
    public void theRecordsShowWhatWasReported() {
        signIn();
        InventoryReprotActivity activity = report("KH0001");
        reportGoods(activity, null, "2", "");

        InvenRecordActivity records = Robolectric.buildActivity(InvenRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_invenrecord);
        waitFor(() -> rows(list) == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("福满多超市", ((TextView) row.findViewById(R.id.tv_invenrecord_name)).getText().toString());
        assertEquals("商品种类：" + activity.getAlllist().size() + "种",
                ((TextView) row.findViewById(R.id.tv_invenrecord_type)).getText().toString());
    }

    @Test
    public void theScannerFindsTheGoodsOfABarcode() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvenReportScanZxingActivity.class)
                .putExtra("user_sn", "KH0001");
        InvenReportScanZxingActivity scan = Robolectric.buildActivity(InvenReportScanZxingActivity.class, intent).setup().get();
        // the QR stand-in hands a code to its delegate as the scanner would
        scan.onScanQRCodeSuccess("6901234500028");
        waitFor(() -> "1".equals(((TextView) scan.findViewById(R.id.tv_type_num)).getText().toString()));
        assertEquals("田园橙汁 1L", scan.getAllScanList().get(0).getGoods_name());
        scan.onScanQRCodeSuccess("6900000000000");
        waitFor(() -> "没查询到该物品".equals(lastToast()));
        assertEquals(1, scan.getAllScanList().size());
    }

    @Test
    public void reportsAProductPlacementAndShowsIt() {
        signIn();
        ShopGoodsActivity shop = Robolectric.buildActivity(ShopGoodsActivity.class, visit(ShopGoodsActivity.class, "KH0002"))
                .setup().get();
        reportGoods(shop.getFragments(), shop.getAlllist(), "饼干", "6", "端架陈列", "铺货上报成功");
        JsonObject stored = backend.store().rowWhere("shop_reports", "user_sn", "KH0002");
        assertEquals("7", stored.get("signin_id").getAsString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class)
                .putExtra("id", stored.get("id").getAsInt());
        ShopGoodsDetailActivity detail = Robolectric.buildActivity(ShopGoodsDetailActivity.class, intent).setup().get();
        TextView conclusion = detail.findViewById(R.id.tv_shopgoods_conclusion);
        waitFor(() -> "端架陈列".equals(conclusion.getText().toString()));
        assertEquals("好邻居便利店", ((TextView) detail.findViewById(R.id.tv_shopgoods_name)).getText().toString());
    }

    @Test
    public void editsAReportFromItsDetail() {
        signIn();
        // reported before: 3 bottles of goods 1 at 福满多超市
        JsonObject unit = new JsonObject();
        unit.addProperty("good_num", 3);
        unit.addProperty("good_unit", "瓶");
        unit.addProperty("unit_default", "");
        unit.addProperty("ex_factory", 2.0);
        JsonObject line = backend.store().row("goods", 1);
        line.add("unitDetails", new com.google.gson.JsonArray());
        line.getAsJsonArray("unitDetails").add(unit);
        line.addProperty("count", 3);
        line.addProperty("good_num", "3瓶");
        line.addProperty("stock_money", 6.0);
        JsonObject record = new JsonObject();
        record.addProperty("record_sn", "KC1");
        record.addProperty("user_sn", "KH0001");
        record.addProperty("user_name", "福满多超市");
        record.addProperty("remarks", "货架满");
        record.addProperty("goods_num", 1);
        record.addProperty("company_id", 1001);
        record.add("details", new com.google.gson.JsonArray());
        record.getAsJsonArray("details").add(line);
        int id = backend.store().insert("stock_reports", record).get("id").getAsInt();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvenRecordDetailActivity.class).putExtra("id", id);
        InvenRecordDetailActivity detail = Robolectric.buildActivity(InvenRecordDetailActivity.class, intent).setup().get();
        TextView kinds = detail.findViewById(R.id.tv_detail_typenum);
        waitFor(() -> "共1种".equals(kinds.getText().toString()));
        assertEquals("福满多超市", ((TextView) detail.findViewById(R.id.tv_invendetail_name)).getText().toString());
        // 修改 opens the report with the record's record_sn
        detail.findViewById(com.wt.base_library.R.id.tv_right_text).performClick();
        InventoryReprotActivity edit = next(InventoryReprotActivity.class);
        EditText remark = page(edit, 0).findViewById(R.id.et_inventoryreprot);
        waitFor(() -> "货架满".equals(remark.getText().toString()));
        remark.setText("补货后");
        page(edit, 0).findViewById(R.id.tv_inven_submit).performClick();
        waitFor(() -> "修改库存上报成功".equals(lastToast()));
        JsonObject stored = backend.store().row("stock_reports", id);
        assertEquals("补货后", stored.get("remarks").getAsString());
        assertEquals(3, stored.getAsJsonArray("details").get(0).getAsJsonObject().get("count").getAsInt());
    }
}
