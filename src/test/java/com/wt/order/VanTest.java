/*
 * Drives the van screens other than the sale invoice: loading goods onto van 901 from a warehouse,
 * returning them, and the van's live stock with its movement history. It also covers what the
 * forms and the lend detail refuse. Helpers shared with VanSaleTest sign in, open the van-sales
 * grid and click its entries by title, while ordersOut resets the stored orders and the van's
 * stock before each test. Requests are either made through the forms, whose pickers are answered
 * with receiveResult, or inserted straight into the backend store with request() and inline JSON.
 * Detail screens are then moved through their states with confirm dialogs and checked against the
 * stored status.
 */
package com.wt.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sq.erp.AppTest;
import com.sq.erp.login.activity.LoginActivity;
import com.wt.base_library.BaseSelectActivity;
import com.wt.base_library.bean.BaseSelectBean;
import com.wt.base_library.utils.BaseUrlConst;
import com.wt.base_library.view.ValueView;
import com.wt.order.carorder.bean.CarGoodsResult;
import com.wt.order.carorder.bean.LendGoodsResult;
import com.wt.order.carorder.ui.CarCntActivity;
import com.wt.order.carorder.ui.CarOutInDetailActivity;
import com.wt.order.carorder.ui.CarSaleManageActivity;
import com.wt.order.carorder.ui.LendDetailActivity;
import com.wt.order.carorder.ui.LendGoodsListActivity;
import com.wt.order.carorder.ui.NewLendGoodsActivity;
import com.wt.order.carorder.ui.NewReturnGoodsActivity;
import com.wt.order.carorder.ui.ReturnDetailActivity;
import com.wt.order.carorder.ui.ReturnGoodsListActivity;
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
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import backend.Backend;

/** Van sales from MainGoodsActivity → 车销 (CarSaleManageActivity), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class VanTest extends AppTest {

    /** Other areas' orders out of the van's way, and its stock of lemon soda as they left it. */
    @Before
    public void vanAlone() {
        ordersOut(backend);
    }

    static void ordersOut(Backend backend) {
        forgetLastPress();
        // Every stored van order is deleted by its id, whatever its van or company.
        for (JsonObject order : backend.store().rows("carorders")) {
            backend.store().delete("carorders", order.get("id").getAsString());
        }
        // The carstock row 901 gets num 48, the starting figure the stock and picker assertions
        // count from.
        JsonObject soda = new JsonObject();
        soda.addProperty("num", 48);
        backend.store().update("carstock", "901", soda);
    }

    /** Signs in and opens the van-sales grid from the goods module's start. */
    static CarSaleManageActivity start() {
        // Logs in through the login screen with a fixed test account.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.sq.erp.R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(com.sq.erp.R.id.et_pwd)).setText("123456");
        login.findViewById(com.sq.erp.R.id.btn_login).performClick();
        // A started activity means the login went through; its intent is consumed here, and
        // MainGoodsActivity is built directly instead.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        MainGoodsActivity main = Robolectric.buildActivity(MainGoodsActivity.class).setup().get();
        // The goods module's car-manager entry leads to the grid returned here.
        main.findViewById(R.id.goodscar_manager).performClick();
        return next(CarSaleManageActivity.class);
    }

    /** Clicks the grid's entry with this title and returns what it starts. */
    static Intent menu(CarSaleManageActivity grid, String title) {
        RecyclerView rv = grid.findViewById(R.id.rv_car_salemanage);
        List<BaseSelectBean> items = grid.mAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            // Every entry whose title matches is clicked, and the grid's children are assumed to
            // line up with adapter positions.
            if (title.equals(items.get(i).getTitle())) rv.getChildAt(i).performClick();
        }
        // The one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals; the wait ends once the click has started something.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** 还货申请 from the grid, with the van loaded and 城东仓 picked. */
    private ActivityController<NewReturnGoodsActivity> returnForm() {
        Intent opened = menu(start(), "还货申请");
        ActivityController<NewReturnGoodsActivity> controller = Robolectric.buildActivity(NewReturnGoodsActivity.class, opened).setup();
        NewReturnGoodsActivity form = controller.get();
        // Waits until the form has loaded two warehouses and set car_id 901 in its params;
        // Integer.valueOf(901).equals keeps a still-null car_id from throwing.
        waitFor(() -> form.getStocklist().size() == 2 && Integer.valueOf(901).equals(form.getParams().getCar_id()));
        pickWarehouse(form, "城东仓");
        return controller;
    }

    /** Picks the warehouse on the picker the form opens (BaseSelectActivity), and hands its answer back. */
    private static void pickWarehouse(Activity form, String name) {
        // The warehouse field starts BaseSelectActivity, which next() returns.
        form.findViewById(R.id.cv_lendgoods_stock).performClick();
        BaseSelectActivity picker = next(BaseSelectActivity.class);
        RecyclerView rows = picker.findViewById(R.id.rv_select);
        // measure(0, 0) asks for an unspecified size, and laying the list out 720 by 2000 creates
        // the row views the click loop needs.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 2000);
        List<BaseSelectBean> offered = picker.mAdapter.getData();
        for (int i = 0; i < offered.size(); i++) {
            if (name.equals(offered.get(i).getTitle())) rows.getChildAt(i).performClick();
        }
        // Picking a row must finish the picker; its result code and intent are then passed back to
        // the form under the picker's own intent.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A goods as the goods picker hands it on, counted in bottles. */
    private static CarGoodsResult goods(int id, String name, int num) {
        // Only the id, name, smallest unit 瓶 and count are set, which is what the forms' goods
        // lines are built from here.
        CarGoodsResult goods = new CarGoodsResult();
        goods.setGoods_id(id);
        goods.setGoods_name(name);
        goods.setUnit_name_min("瓶");
        goods.setGoods_num(num);
        return goods;
    }

    /** Presses a detail screen's action, confirms it and waits for the state it leads to. */
    private static void act(Activity detail, int button, String state) {
        // The action must be visible in the current state, so a hidden button fails here instead
        // of being clicked for nothing.
        assertEquals(View.VISIBLE, detail.findViewById(button).getVisibility());
        detail.findViewById(button).performClick();
        // Waits until a dialog is showing, then confirms it with its btn_confirm button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The state label is looked up through the window's decor view, so it is found wherever it
        // sits in the layout.
        waitFor(() -> state.equals(text(detail.getWindow().getDecorView(), R.id.tv_lendgoods_state)));
    }

    /** The detail's print button opens the web page, which lists the request. */
    private static void printsOn(Activity detail, String url, String sn) throws IOException {
        // The print icon starts a web screen whose url extra must equal the expected page; that
        // page is then fetched to find the request number.
        detail.findViewById(R.id.iv_right_img).performClick();
        assertEquals(url, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
        assertTrue(page(url).contains(sn));
    }

    private static String text(View view, int id) {
        View v = view.findViewById(id);
        // A ValueView's value sits in its inner TextView; any other view is cast to TextView, so a
        // view of neither kind throws ClassCastException.
        return (v instanceof ValueView ? ((ValueView) v).getTv_value() : (TextView) v).getText().toString();
    }

    private static void pause() {
        try {
            // Sleeps 1.1 s of real time, just past one second; an interrupt fails the test rather
            // than being swallowed.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String page(String url) throws IOException {
        // Reads the whole body, then closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** A lend (type 1) or return (2) of bottles of goods 1 on van 901, stored in this state. */
    private void request(int type, int status, int num, String sn, String time) {
        // The single goods line: num bottles of goods 1.
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", 1);
        line.addProperty("goods_num", num);
        JsonObject r = new JsonObject();
        // status decides how the stock view counts the request: in these tests 3 is finished and 1
        // is still open.
        r.addProperty("type", type);
        r.addProperty("status", status);
        r.addProperty("process", 1);
        r.addProperty("car_id", 901);
        r.addProperty("company_id", 1001);
        r.addProperty("sn", sn);
        r.addProperty("finish_time", time);
        r.add("lendGoodsList", new JsonArray());
        r.getAsJsonArray("lendGoodsList").add(line);
        // Inserted straight into the store, bypassing the forms.
        backend.store().insert("lends", r);
    }

    @Test
    public void appliesToLoadGoodsOntoTheVan() throws IOException {
        Intent opened = menu(start(), "借货申请");
        ActivityController<NewLendGoodsActivity> controller = Robolectric.buildActivity(NewLendGoodsActivity.class, opened).setup();
        NewLendGoodsActivity form = controller.get();
        // Waits for the car list to be fetched from companyCar/getList and for two warehouses to
        // load before one is picked.
        waitFor(() -> backend.served("companyCar/getList") > 0 && form.getStocklist().size() == 2);
        // the warehouse picker and the goods picker answer as their screens do
        pickWarehouse(form, "总仓");
        // The picked goods go into the shared CarGoodsUtil list, and the form shows them once
        // resumed.
        CarGoodsUtil.Companion.getGoodslist().add(goods(1, "顺达柠檬汽水 500ml", 24));
        controller.pause().resume();
        form.findViewById(R.id.tv_lendgoods_submit).performClick();
        // The success toast is awaited before the store is read.
        waitFor(() -> "新增借货申请成功".equals(lastToast()));

        List<JsonObject> lends = backend.store().rows("lends");
        assertEquals(1, lends.size());
        JsonObject lend = lends.get(0);
        assertEquals("沪A·V9001", lend.get("car_sn").getAsString());
        assertEquals("总仓", lend.get("warehouse_name").getAsString());
        // A new lend is stored with status 1; it reaches 3 once the goods are out.
        assertEquals(1, lend.get("status").getAsInt());
        assertEquals("张伟", lend.get("customer_name").getAsString());
        JsonObject line = lend.getAsJsonArray("lendGoodsList").get(0).getAsJsonObject();
        assertEquals(1, line.get("goods_id").getAsInt());
        assertEquals(24, line.get("goods_num").getAsInt());

        // The submit leads on to the lend list, where the new request is the only row.
        LendGoodsListActivity list = next(LendGoodsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv);
        waitFor(() -> InventoryTest.rows(rows) == 1 && rows.getChildCount() == 1);
        assertEquals(lend.get("sn").getAsString(),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_lendgoods_number)).getText().toString());
        rows.getChildAt(0).performClick();
        LendDetailActivity detail = next(LendDetailActivity.class);
        RecyclerView detailGoods = detail.findViewById(R.id.rv_lenddetail_goods);
        waitFor(() -> InventoryTest.rows(detailGoods) == 1);

        // 总仓 opens the request first (开票), then lets the goods out (出库) onto the van
        waitFor(() -> "开票中".equals(text(detail.getWindow().getDecorView(), R.id.tv_lendgoods_state)));
        // Each act presses a button, confirms the dialog and waits for the next label: 开票中, then
        // 待出库确认, then 借货完成.
        act(detail, R.id.tv_lenddetail_opentick, "待出库确认");
        act(detail, R.id.tv_lenddetail_out, "借货完成");
        // The finished state is stored as status 3.
        assertEquals(3, backend.store().row("lends", lend.get("id").getAsString()).get("status").getAsInt());
        // The print page is CAR_LEND, and it lists the lend's number.
        printsOn(detail, BaseUrlConst.CAR_LEND, lend.get("sn").getAsString());
    }

    @Test
    public void returnsGoodsFromTheVan() throws IOException {
        ActivityController<NewReturnGoodsActivity> controller = returnForm();
        NewReturnGoodsActivity form = controller.get();
        // Ten bottles go back out of the 48 the van holds.
        CarGoodsUtil.Companion.getGoodslist().add(goods(1, "顺达柠檬汽水 500ml", 10));
        controller.pause().resume();
        form.findViewById(R.id.tv_lendgoods_submit).performClick();
        waitFor(() -> "新增还货申请成功".equals(lastToast()));

        JsonObject ret = backend.store().rows("lends").get(0);
        // A return is stored in the same lends table as a lend, told apart by type 2.
        assertEquals(2, ret.get("type").getAsInt());
        assertEquals("城东仓", ret.get("warehouse_name").getAsString());
        assertEquals(10, ret.getAsJsonArray("lendGoodsList").get(0).getAsJsonObject().get("goods_num").getAsInt());

        ReturnGoodsListActivity list = next(ReturnGoodsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv);
        waitFor(() -> InventoryTest.rows(rows) == 1 && rows.getChildCount() == 1);
        assertEquals(ret.get("sn").getAsString(), text(rows.getChildAt(0), R.id.tv_lendgoods_number));
        rows.getChildAt(0).performClick();
        ReturnDetailActivity detail = next(ReturnDetailActivity.class);
        // 城东仓 opens a request and takes the goods in at once (开票并入库)
        waitFor(() -> "开票中".equals(text(detail.getWindow().getDecorView(), R.id.tv_lendgoods_state)));
        // One action takes the return from 开票中 straight to 还货完成, where a lend takes two.
        act(detail, R.id.tv_lenddetail_openout, "还货完成");
        assertEquals(3, backend.store().row("lends", ret.get("id").getAsString()).get("status").getAsInt());
        printsOn(detail, BaseUrlConst.CAR_RETURN, ret.get("sn").getAsString());
    }

    /** A goods line of an order as carSale/addOrder stores it: bottles of goods id, with its gifts. */
    private static JsonObject line(int id, int num, JsonObject... gifts) {
        // Gifts go in arrgift as goods lines of their own, so a sale line can carry free goods.
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", id);
        line.addProperty("goods_num", num);
        line.add("arrgift", new JsonArray());
        for (JsonObject gift : gifts) line.getAsJsonArray("arrgift").add(gift);
        return line;
    }

    @Test
    public void showsTheVansStockAndItsMovements() {
        // A finished lend of 24 and a finished return of 10 both count in the stock.
        request(1, 3, 24, "JH001", "2026-01-02 09:00:00");
        request(2, 3, 10, "HH001", "2026-01-03 09:00:00");
        request(2, 1, 5, "HH002", ""); // open: it locks what it takes
        // an order of the van: 1 of goods 2 sold with 2 bottles of soda given, 4 bottles of soda exchanged
        JsonObject order = new JsonObject();
        order.addProperty("car_id", 901);
        order.addProperty("company_id", 1001);
        order.addProperty("status", 1);
        order.addProperty("order_sn", "XS001");
        order.addProperty("create_time", "2026-01-04 09:00:00");
        order.add("saleOrderGoods", new JsonArray());
        // One of goods 2 is sold with 2 bottles of goods 1 as its gift, and it is the gift that
        // takes soda out of the van.
        order.getAsJsonArray("saleOrderGoods").add(line(2, 1, line(1, 2)));
        order.add("changeGoods", new JsonArray());
        // Four bottles of goods 1 given in exchange also leave the van.
        order.getAsJsonArray("changeGoods").add(line(1, 4));
        backend.store().insert("carorders", order);
        CarCntActivity stock = Robolectric.buildActivity(CarCntActivity.class, menu(start(), "实时车存")).setup().get();
        RecyclerView rows = stock.findViewById(R.id.rv);
        // Waits for the car id 901, held here as a String, and for three stock rows.
        waitFor(() -> "901".equals(stock.getParams().getCar_id()) && InventoryTest.rows(rows) == 3 && rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        assertEquals("顺达柠檬汽水 500ml", text(first, R.id.tv_carcnt_name));
        assertEquals("56瓶", text(first, R.id.vv_carcnt_currentcnt)); // 48 + 24 - 10 - 2 - 4
        // The 5 bottles locked by the open return HH002 show apart from the current count.
        assertEquals("5瓶", text(first, R.id.vv_carcnt_icestock));
        first.performClick();
        CarOutInDetailActivity moves = next(CarOutInDetailActivity.class);
        RecyclerView list = moves.findViewById(R.id.rv_carcountdetail);
        // Four movements are expected: the finished lend and return and the order's two soda
        // lines; the open return is not among them.
        waitFor(() -> InventoryTest.rows(list) == 4 && list.getChildCount() > 0);
        list.measure(0, 0);
        // Laying the list out 720 by 4000 creates all four rows, so findViewByPosition finds each
        // one.
        list.layout(0, 0, 720, 4000);
        // Newest first, each row shows the stock after its move: 48 + 24 = 72 after the lend, 72 −
        // 10 = 62 after the return, 62 − 4 = 58 after the exchange and 58 − 2 = 56 after the gift.
        String[][] shown = {{"XS001", "车销销售", "-2瓶", "56瓶"}, {"XS001", "车销销售", "-4瓶", "58瓶"},
                {"HH001", "还货", "-10瓶", "62瓶"}, {"JH001", "借货", "24瓶", "72瓶"}};
        for (int i = 0; i < shown.length; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals(String.join(" ", shown[i]), text(row, R.id.tv_caroutin_sn) + " " + text(row, R.id.vv_caroutin_type)
                    + " " + text(row, R.id.vv_caroutin_count) + " " + text(row, R.id.vv_caroutin_stock));
        }
    }

    @Test
    public void refusesWhatTheRulesForbid() {
        ActivityController<NewReturnGoodsActivity> controller = returnForm();
        NewReturnGoodsActivity form = controller.get();
        // Submitting with no goods is refused before any request.
        form.findViewById(R.id.tv_lendgoods_submit).performClick();
        assertEquals("请选择商品", lastToast());
        CarGoodsUtil.Companion.getGoodslist().add(goods(4, "好味苏打饼干 400g", 6));
        controller.pause().resume();
        // The count of the first unit is emptied in the shared list the form reads.
        CarGoodsUtil.Companion.getGoodslist().get(0).getUnitList().get(0).setGood_num("");
        pause(); // the form takes no second press within a second
        form.findViewById(R.id.tv_lendgoods_submit).performClick();
        assertEquals("商品数量不能为空", lastToast());
        // the van holds 5 of goods 4: a return of 6 is refused and names the goods
        CarGoodsUtil.Companion.getGoodslist().get(0).getUnitList().get(0).setGood_num("6");
        pause();
        form.findViewById(R.id.tv_lendgoods_submit).performClick();
        // Exactly one returnGoodsToWarehouse call shows the form sent the return; the backend's
        // refusal then pops up the goods the van lacks.
        waitFor(() -> backend.served("carSale/returnGoodsToWarehouse") == 1 && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        LinearLayout names = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_goods_name);
        assertEquals("好味苏打饼干 400g", ((TextView) names.getChildAt(0)).getText().toString());
        // Nothing is stored for the refused return.
        assertEquals(0, backend.store().rows("lends").size());

        // a finished lend can't be voided: the state change is refused and nothing changes
        request(1, 3, 24, "JH001", "2026-01-02 09:00:00");
        // The store held no lends, so this lend is expected under id 1; the detail is opened with
        // only that id and loads the rest.
        LendGoodsResult done = new LendGoodsResult();
        done.setId(1);
        LendDetailActivity detail = Robolectric.buildActivity(LendDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LendDetailActivity.class).putExtra("lend", done)).setup().get();
        waitFor(() -> "借货完成".equals(text(detail.getWindow().getDecorView(), R.id.tv_lendgoods_state)));
        detail.findViewById(R.id.tv_lenddetail_void).performClick();
        // The reason popup is the shared one held by CarGoodsUtil; the reason is typed into
        // getEt_brand and confirmed.
        CarGoodsUtil.Companion.getInputPop().getEt_brand().setText("装错了");
        CarGoodsUtil.Companion.getInputPop().getContentView().findViewById(R.id.tv_confirm).performClick();
        // The backend's refusal comes back as this toast.
        waitFor(() -> "借货单当前状态不能作废".equals(lastToast()));
        // The lend stays at status 3.
        assertEquals(3, backend.store().row("lends", "1").get("status").getAsInt());
    }
}
