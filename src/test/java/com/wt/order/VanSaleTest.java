package com.wt.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sq.erp.AppTest;
import com.sq.erp.activitys.WebActivity;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.utils.BaseUrlConst;
import com.wt.base_library.view.ValueView;
import com.wt.jsbridge.BridgeWebView;
import com.wt.order.carorder.bean.CarGoodsResult;
import com.wt.order.carorder.ui.CarGoodsDetailActivity;
import com.wt.order.carorder.ui.CarSaleDetailActivity;
import com.wt.order.carorder.ui.CarSaleDetailListActivity;
import com.wt.order.carorder.ui.CarSaleDoneActivity;
import com.wt.order.carorder.ui.CarSaleListActivity;
import com.wt.order.carorder.ui.CheXiaoScanZxingActivity;
import com.wt.order.carorder.ui.ChooseGoodsActivity;
import com.wt.order.carorder.ui.NewCarSaleActivity;
import com.wt.order.utils.CarGoodsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Van-sale invoices and orders from MainGoodsActivity → 车销, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class VanSaleTest extends AppTest {

    @Before
    public void vanAlone() {
        VanTest.ordersOut(backend);
    }

    /** 车销开票, opened from the grid. */
    private static ActivityController<NewCarSaleActivity> invoice() {
        return Robolectric.buildActivity(NewCarSaleActivity.class, VanTest.menu(VanTest.start(), "车销开票")).setup();
    }

    /** Picks the client 福满多超市 as the client picker answers. */
    private static NewCarSaleActivity client(ActivityController<NewCarSaleActivity> controller) {
        NewCarSaleActivity form = controller.get();
        form.findViewById(R.id.cv_carsale_client).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.wt.crm.client.ui.ClientListActivity", picker.getComponent().getClassName());
        ClientBean.ResultBean client = new ClientBean.ResultBean();
        client.setId(1);
        client.setUser_name("福满多超市");
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("info", client));
        return form;
    }

    /** Enters the count in the count popup the screen shows, and confirms it. */
    private static void count(FragmentActivity screen, String num) {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("pop") != null);
        DialogFragment pop = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("pop");
        View decor = pop.requireDialog().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        RecyclerView units = pop.requireView().findViewById(R.id.rv_goods_count);
        ((EditText) units.getChildAt(0).findViewById(R.id.et_count_number)).setText(num);
        pop.requireView().findViewById(R.id.tv_selectarea_config).performClick();
    }

    /** The toast the screen shows, once the one before it is gone. */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return lastToast();
    }

    /** The row of the goods picker that shows this goods item. */
    private View row(ChooseGoodsActivity choose, int goodsId) {
        RecyclerView rv = choose.findViewById(R.id.rv_selectgoods);
        waitFor(() -> InventoryTest.rows(rv) > 0 && rv.getChildCount() > 0);
        List<CarGoodsResult> goods = choose.mAdapter.getData();
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).getGoods_id() == goodsId) return rv.getChildAt(i);
        }
        throw new AssertionError("goods " + goodsId + " not offered");
    }

    private static String get(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void writesAVanSaleInvoiceWithSalesReturnsAndExchanges() throws IOException {
        ActivityController<NewCarSaleActivity> controller = invoice();
        NewCarSaleActivity form = client(controller);
        // sold: 6 bottles of goods 1 from the van's stock, at the client's price
        form.findViewById(R.id.tv_carsale_sale_choosegoods).performClick();
        ChooseGoodsActivity choose = next(ChooseGoodsActivity.class);
        assertEquals("48瓶", ((ValueView) row(choose, 1).findViewById(R.id.vv_sgi_carstock)).getText());
        row(choose, 1).findViewById(R.id.item_good).performClick();
        count(choose, "6");
        choose.findViewById(R.id.tv_selectgoods_confirm).performClick();
        controller.pause().resume();
        assertEquals("21.00", ((TextView) form.findViewById(R.id.tv_carsale_sale_money)).getText().toString());
        // returned: goods 2 by its scanned barcode
        form.findViewById(R.id.rb_return).performClick();
        form.findViewById(R.id.tv_carsale_return_scanner).performClick();
        CheXiaoScanZxingActivity scan = next(CheXiaoScanZxingActivity.class);
        scan.onScanQRCodeSuccess("6901234500028");
        RecyclerView scanned = scan.findViewById(R.id.rc_view);
        waitFor(() -> scanned.getChildCount() == 1 && scanned.getChildAt(0).findViewById(R.id.tv_add) != null); // not the empty view
        scanned.getChildAt(0).findViewById(R.id.tv_add).performClick();
        count(scan, "2");
        scan.findViewById(R.id.tv_confirm).performClick();
        controller.pause().resume();
        // exchanged: goods 4, counted on its web detail page
        form.findViewById(R.id.rb_trans).performClick();
        form.findViewById(R.id.tv_carsale_trans_choosegoods).performClick();
        ChooseGoodsActivity exchange = next(ChooseGoodsActivity.class);
        ((EditText) exchange.findViewById(R.id.et_selectgoods_search)).setText("好味");
        exchange.findViewById(R.id.tv_selectgoods_goods).performClick();
        waitFor(() -> InventoryTest.rows(exchange.findViewById(R.id.rv_selectgoods)) == 1);
        row(exchange, 4).performClick();
        Intent open = shadowOf(exchange).getNextStartedActivityForResult().intent;
        ActivityController<CarGoodsDetailActivity> detail = Robolectric.buildActivity(CarGoodsDetailActivity.class, open).setup();
        CarGoodsDetailActivity page = detail.get();
        String url = shadowOf((BridgeWebView) page.findViewById(R.id.bwebview)).getLastLoadedUrl();
        assertEquals(BaseUrlConst.GOODS_DETAIL + "4", url);
        assertTrue(get(url).contains("好味苏打饼干 400g"));
        page.findViewById(R.id.tv_btn).performClick();
        count(page, "1");
        shadowOf(exchange).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        detail.pause().stop().destroy(); // the page closes
        exchange.findViewById(R.id.tv_selectgoods_confirm).performClick();
        controller.pause().resume();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the pickers and pages opened on the way
        }
        form.findViewById(R.id.tv_carsale_sale_submit).performClick();

        CarSaleDoneActivity done = next(CarSaleDoneActivity.class);
        List<JsonObject> orders = backend.store().rows("carorders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals(order.get("order_sn").getAsString(), ((TextView) done.findViewById(R.id.tv_done_sn)).getText().toString());
        assertEquals("福满多超市", order.get("user_name").getAsString());
        assertEquals(901, order.get("car_id").getAsInt());
        assertEquals(21.0, order.get("sale_money").getAsDouble(), 0.001);
        assertEquals(16.0, order.get("return_money").getAsDouble(), 0.001);
        JsonObject sold = order.getAsJsonArray("saleOrderGoods").get(0).getAsJsonObject();
        assertEquals(1, sold.get("goods_id").getAsInt());
        assertEquals(6, sold.get("goods_num").getAsInt());
        assertEquals(2, order.getAsJsonArray("returnGoods").get(0).getAsJsonObject().get("goods_num").getAsInt());
        assertEquals(4, order.getAsJsonArray("changeGoods").get(0).getAsJsonObject().get("goods_id").getAsInt());
        assertEquals("销售金额:￥21.00  退货金额:￥16.00", ((TextView) done.findViewById(R.id.tv_done_money)).getText().toString());
    }

    @Test
    public void theCountPopupClosesWhenTheSystemMakesThePickerAgain() {
        ActivityController<NewCarSaleActivity> controller = invoice();
        NewCarSaleActivity form = client(controller);
        form.findViewById(R.id.tv_carsale_sale_choosegoods).performClick();
        ActivityController<ChooseGoodsActivity> choose = Robolectric.buildActivity(ChooseGoodsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        row(choose.get(), 1).findViewById(R.id.item_good).performClick();
        waitFor(() -> choose.get().getSupportFragmentManager().findFragmentByTag("pop") != null);
        choose.recreate(); // a rotation while the popup shows
        waitFor(() -> choose.get().getSupportFragmentManager().findFragmentByTag("pop") == null);
        // and the goods are counted afresh
        row(choose.get(), 1).findViewById(R.id.item_good).performClick();
        count(choose.get(), "6");
        choose.get().findViewById(R.id.tv_selectgoods_confirm).performClick();
        controller.pause().resume();
        assertEquals("21.00", ((TextView) form.findViewById(R.id.tv_carsale_sale_money)).getText().toString());
    }

    /** An order written through carSale/addOrder as the app sends it: 2 of goods 1 sold, one of goods 1–4 each returned. */
    private String order() throws IOException {
        JsonArray returned = new JsonArray();
        for (int id = 1; id <= 4; id++) {
            returned.add(JsonParser.parseString("{\"goods_id\":\"" + id + "\",\"num\":\"1\",\"price\":\"2\",\"goodstype\":\"0\"}"));
        }
        JsonObject body = JsonParser.parseString("{\"customerId\":\"1\",\"remark\":\"上午送\",\"saleGoods\":"
                + "[{\"goods_id\":\"1\",\"num\":\"2\",\"price\":\"3.5\",\"goodstype\":\"0\"}]}").getAsJsonObject();
        body.add("returnGoods", returned);
        Request post = new Request.Builder().url(BaseUrlConst.DOMAIN + "/mfms/carSale/addOrder")
                .header("edmsid", backend.store().tokenFor("13800000001"))
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(post).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("result").getAsString();
        }
    }

    /** Picks an entry of the detail's 更多 menu. */
    private static void menu(CarSaleDetailActivity detail, String text) {
        detail.iv_head_right.performClick();
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.wt.base_library.R.id.lv_toptitle_menu);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View item = items.getAdapter().getView(i, null, items);
            if (text.equals(((TextView) item.findViewById(com.wt.base_library.R.id.tv_menu_item)).getText().toString())) {
                items.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not in the menu");
    }

    @Test
    public void listsShowsPrintsAndSharesAVanSaleOrder() throws IOException {
        String sn = order();
        CarSaleListActivity list = Robolectric.buildActivity(CarSaleListActivity.class,
                VanTest.menu(VanTest.start(), "车销单记录")).setup().get();
        ((EditText) list.findViewById(R.id.et_search)).setText(sn.substring(2));
        // the next page that showing the rows asks for is answered first: a search's answer is read by the page then current
        waitFor(() -> InventoryTest.rows(list.rv) == 1 && list.rv.getChildCount() == 1 && !list.mAdapter.isLoading());
        assertEquals(sn, ((TextView) list.rv.getChildAt(0).findViewById(R.id.tv_carsale_sn)).getText().toString());
        ((EditText) list.findViewById(R.id.et_search)).setText("不存在的单号");
        waitFor(() -> InventoryTest.rows(list.rv) == 0);
        ((EditText) list.findViewById(R.id.et_search)).setText("福满多");
        waitFor(() -> InventoryTest.rows(list.rv) == 1 && list.rv.getChildCount() == 1);
        list.rv.getChildAt(0).performClick();

        CarSaleDetailActivity detail = next(CarSaleDetailActivity.class);
        waitFor(() -> sn.equals(((TextView) detail.findViewById(R.id.tv_csdetail_sn)).getText().toString()));
        assertEquals("福满多超市", ((ValueView) detail.findViewById(R.id.vv_csd_client)).getText());
        assertEquals("销售2件商品，销售金额:￥7.00", ((TextView) detail.findViewById(R.id.tv_csd_countmoney)).getText().toString());
        detail.findViewById(R.id.ll_csd_retrun_all).performClick();
        CarSaleDetailListActivity returned = next(CarSaleDetailListActivity.class);
        assertEquals(4, InventoryTest.rows(returned.findViewById(R.id.rv_car_salemanage)));

        menu(detail, "打印");
        WebActivity print = next(WebActivity.class);
        String url = shadowOf((BridgeWebView) print.findViewById(com.sq.erp.R.id.webView)).getLastLoadedUrl();
        assertEquals(BaseUrlConst.CAR_ORDER, url);
        assertTrue(get(url).contains(sn));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        menu(detail, "生成图片分享");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.wt.base_library.R.id.tv_share_url) != null);
        String picture = ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.wt.base_library.R.id.tv_share_url)).getText().toString();
        assertTrue(get(picture).contains("车销单 " + sn));
    }

    @Test
    public void editsVoidsAndDeletesAVanSaleOrder() throws IOException {
        String sn = order();
        ActivityController<CarSaleListActivity> lists = Robolectric.buildActivity(CarSaleListActivity.class,
                VanTest.menu(VanTest.start(), "车销单记录")).setup();
        CarSaleListActivity list = lists.get();
        ((EditText) list.findViewById(R.id.et_search)).setText(sn);
        waitFor(() -> list.rv.getChildCount() == 1);
        list.rv.getChildAt(0).performClick();
        ActivityController<CarSaleDetailActivity> opened = Robolectric.buildActivity(CarSaleDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        CarSaleDetailActivity detail = opened.get();
        waitFor(() -> sn.equals(((TextView) detail.findViewById(R.id.tv_csdetail_sn)).getText().toString()));

        menu(detail, "修改");
        NewCarSaleActivity edit = next(NewCarSaleActivity.class);
        assertEquals("上午送", ((EditText) edit.findViewById(R.id.et_carsale_remark)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_carsale_remark)).setText("下午送");
        edit.findViewById(R.id.tv_carsale_sale_submit).performClick();
        waitFor(() -> "修改车销开票成功".equals(lastToast()));
        JsonObject order = backend.store().rowWhere("carorders", "order_sn", sn);
        assertEquals("下午送", order.get("remark").getAsString());
        assertEquals(7.0, order.get("sale_money").getAsDouble(), 0.001);
        edit.finish();

        menu(detail, "作废");
        View reason = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) reason.findViewById(com.wt.base_library.R.id.et_input)).setText("客户退单");
        reason.findViewById(com.wt.base_library.R.id.tv_confirm).performClick();
        waitFor(() -> "已作废".equals(((TextView) detail.findViewById(R.id.tv_csd_status)).getText().toString()));
        order = backend.store().rowWhere("carorders", "order_sn", sn);
        assertEquals(-1, order.get("status").getAsInt());
        assertEquals("客户退单", order.get("reason_close").getAsString());

        // back on the list, the voided order offers 删除
        opened.pause().stop().destroy();
        lists.pause().resume();
        waitFor(() -> "已作废".equals(((TextView) list.rv.getChildAt(0).findViewById(R.id.tv_carsale_status)).getText().toString()));
        list.rv.getChildAt(0).findViewById(R.id.tv_carsale_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.wt.base_library.R.id.btn_confirm).performClick();
        waitFor(() -> backend.store().rowWhere("carorders", "order_sn", sn).get("status").getAsInt() == -2);
        waitFor(() -> InventoryTest.rows(list.rv) == 0); // gone from the list
    }

    @Test
    public void anInvoiceNeedsAClientGoodsAndTheirCountsAndTheVansStock() {
        ActivityController<NewCarSaleActivity> controller = invoice();
        NewCarSaleActivity form = controller.get();
        form.findViewById(R.id.tv_carsale_sale_choosegoods).performClick();
        assertEquals("请选择客户", toast());
        form.findViewById(R.id.tv_carsale_sale_submit).performClick();
        assertEquals("请选择客户", toast());
        client(controller);
        // an agreed amount begun with "." counts as nothing yet
        EditText agreed = form.findViewById(R.id.et_carsale_sale_approvemoney);
        agreed.setText(".");
        agreed.setText("");
        form.findViewById(R.id.tv_carsale_sale_submit).performClick();
        assertEquals("请选择商品", toast());
        // a goods line without a count
        CarGoodsResult goods = new CarGoodsResult();
        goods.setGoods_id(4);
        goods.setGoods_name("好味苏打饼干 400g");
        goods.setUnit_name_min("袋");
        goods.setCost_price("12");
        CarGoodsUtil.Companion.getGoodslist().add(goods);
        controller.pause().resume();
        form.findViewById(R.id.tv_carsale_sale_submit).performClick();
        assertEquals("销售商品数量不能为空", toast());
        // more than the van holds (5 bags): refused, and the goods named
        goods.getUnitList().get(0).setGood_num("6");
        int sent = backend.served("carSale/addOrder");
        form.findViewById(R.id.tv_carsale_sale_submit).performClick();
        waitFor(() -> backend.served("carSale/addOrder") == sent + 1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        LinearLayout names = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_goods_name);
        assertEquals("好味苏打饼干 400g", ((TextView) names.getChildAt(0)).getText().toString());
        assertTrue(backend.store().rows("carorders").isEmpty());
    }
}
