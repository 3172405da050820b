/*
 * Drives the van-sale payment screens from end to end under Robolectric. Each test signs in, opens
 * one grid entry of the van-sale manager and finds an order row by its serial number. It then
 * walks the payment, merged-payment or refund screens and checks both the toasts shown and the
 * rows the backend's store holds. Navigation follows the intents the application records as
 * started, and reading one removes it from the queue, so the helpers must run in the order each
 * screen launches the next. The orders field keeps the list controller from row, so a test can
 * pause and resume it to reload the list.
 */
package com.wt.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sq.erp.AppTest;
import com.sq.erp.activitys.StoreLocationActivity;
import com.sq.erp.activitys.WebActivity;
import com.sq.erp.login.activity.LoginActivity;
import com.wt.base_library.bean.BaseSelectBean;
import com.wt.base_library.utils.BaseUrlConst;
import com.wt.base_library.view.CellView;
import com.wt.base_library.view.ImageSelectView;
import com.wt.base_library.view.ValueView;
import com.wt.order.carorder.bean.Annex;
import com.wt.order.carorder.payrecord.AnnexActivity;
import com.wt.order.carorder.payrecord.NewPayActivity;
import com.wt.order.carorder.payrecord.NewRefundActivity;
import com.wt.order.carorder.payrecord.PayDetailActivity;
import com.wt.order.carorder.payrecord.PayRecordActivity;
import com.wt.order.carorder.payrecord.RefundDetailActivity;
import com.wt.order.carorder.ui.CarSaleListActivity;
import com.wt.order.carorder.ui.CarSaleManageActivity;
import com.wt.order.carorder.ui.CarSaleMergerPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Van-sale payments and refunds, 门店位置 and 车辆管理, from MainGoodsActivity → 车销. */
@RunWith(RobolectricTestRunner.class)
public class VanPayTest extends AppTest {
    /**
     * The order the single-payment tests collect on; its payment record screen shows 300.00 still
     * owed before anything is paid.
     */
    private static final String SALE = "CX20240301940";
    /**
     * The order with a return; the return's money rows are stored under this serial with "-B"
     * appended.
     */
    private static final String SALE_WITH_RETURN = "CX20240302941";

    /** Signs in as the manager, opens 车销 from the goods module's start and presses the grid's entry. */
    private static Intent grid(String title) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.sq.erp.R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(com.sq.erp.R.id.et_pwd)).setText("123456");
        login.findViewById(com.sq.erp.R.id.btn_login).performClick();
        // Popping the intent the login started keeps it from being returned later by next or
        // started in place of the manager screen's intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        // The goods module is built directly instead of from the login's intent, and its van-sale
        // entry opens the manager grid.
        Robolectric.buildActivity(MainGoodsActivity.class).setup().get().findViewById(R.id.goodscar_manager).performClick();
        CarSaleManageActivity manage = next(CarSaleManageActivity.class);
        List<BaseSelectBean> items = manage.mAdapter.getData();
        // There is no break, so every item whose title matches is clicked; if none matches, no
        // click happens and started is left waiting for an intent.
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(items.get(i).getTitle())) item(manage.findViewById(R.id.rv_car_salemanage), i).performClick();
        }
        return started();
    }

    /** The row at this position of a list, scrolled into view. */
    private static View item(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // A view holder exists only once the list has laid out the scrolled-to row, so the lookup
        // is polled.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent started() {
        // A one-slot array lets the lambda store the intent it pops, since a captured local must
        // be effectively final and the popped intent cannot be read twice.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Set by row so a test can later pause and resume the same list to make it reload the orders.
     */
    private ActivityController<CarSaleListActivity> orders;

    /** 车销单记录, and the list's row of the order. */
    private View row(String orderSn) {
        orders = Robolectric.buildActivity(CarSaleListActivity.class, grid("车销单记录")).setup();
        CarSaleListActivity list = orders.get();
        // Both seeded orders must be loaded before the scan, or the wanted row could be missed
        // while the data is still arriving.
        waitFor(() -> list.mAdapter.getData().size() >= 2);
        for (int i = 0; i < list.mAdapter.getData().size(); i++) {
            // Each row is scrolled into view first, because rows off screen have no view to read
            // the serial from.
            View row = item(list.rv, i);
            if (orderSn.equals(((TextView) row.findViewById(R.id.tv_carsale_sn)).getText().toString())) return row;
        }
        // Reached only when no loaded row carries the serial.
        throw new AssertionError(orderSn + " not listed");
    }

    private JsonObject order(String orderSn) {
        // Reads the stored order by its serial, so assertions see what the backend saved rather
        // than what the screen shows.
        return backend.store().rowWhere("carorders", "order_sn", orderSn);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // Clicks confirm on the most recently shown dialog, so it must follow the click that opens
        // that dialog.
        ShadowDialog.getLatestDialog().findViewById(com.wt.base_library.R.id.btn_confirm).performClick();
    }

    @Test
    public void collectsAPaymentWithItsVoucherAndVoidsIt() {
        row(SALE).findViewById(R.id.tv_carsale_receive).performClick();
        ActivityController<PayRecordActivity> records = Robolectric.buildActivity(PayRecordActivity.class, started()).setup();
        // Waiting for the owed total means the record screen has loaded before a payment is added.
        waitFor(() -> "300.00".equals(text(records.get(), R.id.tv_money)));
        records.get().findViewById(R.id.tv_head_righttext).performClick(); // 新增收款
        NewPayActivity pay = next(NewPayActivity.class);
        ((EditText) pay.findViewById(R.id.should_money)).setText("120");
        // the voucher: AnnexActivity hands back the picture it holds
        pay.findViewById(R.id.cv_payannex).performClick();
        // NewPayActivity starts AnnexActivity for a result; keeping this intent lets its result be
        // fed back below.
        Intent annexIntent = shadowOf(pay).getNextStartedActivityForResult().intent;
        AnnexActivity annex = Robolectric.buildActivity(AnnexActivity.class, annexIntent).setup().get();
        ((ImageSelectView) annex.findViewById(R.id.imgselect_annex)).getUrls().add("http://127.0.0.1/upload/voucher.png");
        annex.findViewById(R.id.tv_head_righttext).performClick();
        // Activities built separately are not linked, so the annex result is delivered to the pay
        // screen by hand.
        shadowOf(pay).receiveResult(annexIntent, Activity.RESULT_OK, shadowOf(annex).getResultIntent());
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "新增付款成功".equals(lastToast()));

        JsonObject payment = backend.store().rowWhere("carmoneys", "relate_sn", SALE);
        assertEquals(120, payment.get("amount").getAsInt());
        assertEquals(4, payment.get("pay_kind").getAsInt());
        assertEquals(1, payment.get("pay_status").getAsInt());
        assertTrue(payment.get("moneys_annex").getAsString().contains("voucher.png"));
        // The order's daishenhe holds the 120 awaiting approval.
        assertEquals(120, order(SALE).get("daishenhe").getAsInt());
        assertEquals(2, order(SALE).get("gather_status").getAsInt()); // 收款待审核

        // Pausing and resuming makes the record screen reload: 300 owed minus the pending 120
        // leaves 180.00.
        records.pause().resume();
        waitFor(() -> "180.00".equals(text(records.get(), R.id.tv_money)));
        RecyclerView rv = records.get().findViewById(R.id.rv_payrecord);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("待审核", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_payrecord_state)).getText().toString());
        rv.getChildAt(0).performClick();
        PayDetailActivity detail = next(PayDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgselect).getVisibility());
        detail.findViewById(R.id.btn_paydetail_del).performClick(); // 作废
        confirm();
        // The button's label switches to 删除 once the voiding request has gone through.
        waitFor(() -> "删除".equals(text(detail, R.id.btn_paydetail_del)));
        // Voiding sets the payment's status to -1 and takes its 120 back out of daishenhe.
        assertEquals(-1, backend.store().rowWhere("carmoneys", "relate_sn", SALE).get("pay_status").getAsInt());
        assertEquals(0, order(SALE).get("daishenhe").getAsInt());
        assertEquals(-1, order(SALE).get("gather_status").getAsInt()); // 收款作废
    }

    @Test
    public void collectsTheNetOfAnOrderAndItsReturnAtOnce() {
        row(SALE_WITH_RETURN).findViewById(R.id.tv_carsale_total_receive).performClick();
        CarSaleMergerPaymentActivity merged = next(CarSaleMergerPaymentActivity.class);
        // The merged amount is the net of sale and return: 500 awaiting collection minus the 120
        // return leaves 380.00.
        assertEquals("380.00", text(merged, R.id.should_money));
        merged.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "新增付款成功".equals(lastToast()));

        JsonObject order = order(SALE_WITH_RETURN);
        // The sale side records the gross 500 as pending, while the 120 is booked as back_money on
        // the return.
        assertEquals(500, order.get("daishenhe").getAsInt());
        assertEquals(120, order.get("back_money").getAsInt());
        assertEquals(2, order.get("refund_status").getAsInt());
        // The return's share is stored as its own money row under the "-B" serial.
        assertEquals(120, backend.store().rowWhere("carmoneys", "relate_sn", SALE_WITH_RETURN + "-B").get("amount").getAsInt());
        orders.pause().resume(); // the list shows the order again as it now is
        // Row 0 is read after the reload; the updated order is expected there.
        waitFor(() -> "(收款待审核)".equals(((ValueView) item(orders.get().rv, 0).findViewById(R.id.vv_carsale_salemoney)).getText()));
        assertEquals("(已退款)", ((ValueView) item(orders.get().rv, 0).findViewById(R.id.vv_carsale_returnmoney)).getText());
    }

    @Test
    public void recordsTheRefundOfAReturn() {
        View row = row(SALE_WITH_RETURN);
        row.findViewById(R.id.tv_carsale_refund).performClick();
        NewRefundActivity refund = next(NewRefundActivity.class);
        // The refund screen shows the return's amount with one decimal, unlike the two decimals of
        // the pay screens.
        assertEquals("120.0", text(refund, R.id.should_money));
        // Choosing the rb_wx method makes an account number required and is stored as pay_kind 2.
        refund.findViewById(R.id.rb_wx).performClick();
        ((CellView) refund.findViewById(R.id.cv_payaccount)).setValue("wx-hlj-0002");
        ((CellView) refund.findViewById(R.id.cv_remark)).setValue("退货款");
        refund.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "新增退款成功".equals(lastToast()));

        JsonObject stored = backend.store().rowWhere("carmoneys", "relate_sn", SALE_WITH_RETURN + "-B");
        assertEquals(120, stored.get("amount").getAsInt());
        assertEquals(2, stored.get("pay_kind").getAsInt());
        assertEquals("wx-hlj-0002", stored.get("pay_number").getAsString());
        // The transactor is filled in from the signed-in manager, not from anything typed on the
        // screen.
        assertEquals("张伟", stored.get("transactor").getAsString());
        assertEquals(2, order(SALE_WITH_RETURN).get("refund_status").getAsInt());

        // The detail screen is opened directly with the return's serial as its only extra.
        RefundDetailActivity detail = Robolectric.buildActivity(RefundDetailActivity.class,
                new Intent().putExtra("return_sn", SALE_WITH_RETURN + "-B")).setup().get();
        waitFor(() -> "120.0".equals(text(detail, R.id.tv_paydetail_money)));
        assertEquals("退款方式：微信", text(detail, R.id.tv_paydetail_type));
        assertEquals("备        注：退货款", text(detail, R.id.tv_paydetail_remark));
    }

    @Test
    public void showsTheStoresAroundTheVanOnTheMapAndTheVansPage() throws IOException {
        // Granting the permission and seeding a last-known GPS position lets the store screen read
        // the van's place without a live fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.1365);
        here.setLongitude(113.3210);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Intent opened = grid("门店位置");
        assertEquals(StoreLocationActivity.class.getName(), opened.getComponent().getClassName());
        StoreLocationActivity stores = Robolectric.buildActivity(StoreLocationActivity.class, opened).setup().get();
        com.sq.tmap.BridgeWebView map = stores.findViewById(com.sq.erp.R.id.webView);
        assertEquals("file:///android_asset/map.html", shadowOf(map).getLastLoadedUrl());
        // The page finish is signalled by hand; only after it does the screen send its markers to
        // the page.
        shadowOf(map).getWebViewClient().onPageFinished(map, "file:///android_asset/map.html"); // the page is in
        waitFor(() -> String.valueOf(shadowOf(map).getLastEvaluatedJavascript()).contains("addMultiMarkers"));
        String sent = shadowOf(map).getLastEvaluatedJavascript();
        // The script sent must name a store and carry the van's seeded latitude.
        assertTrue(sent, sent.contains("万家福超市") && sent.contains("23.1365"));

        Intent web = grid("车辆管理");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The vehicle entry opens a web screen on the CAR_RECODE URL rather than a native screen.
        assertEquals(BaseUrlConst.CAR_RECODE, web.getStringExtra("url"));
        // The page is fetched directly over HTTP; try-with-resources closes the response body.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(BaseUrlConst.CAR_RECODE).build()).execute()) {
            assertTrue(page.body().string().contains("沪A·V9001"));
        }
    }

    @Test
    public void aPaymentNeedsAnAmountWithinWhatIsOwedAndAnAccountUnlessInCash() {
        row(SALE).findViewById(R.id.tv_carsale_receive).performClick();
        ActivityController<PayRecordActivity> records = Robolectric.buildActivity(PayRecordActivity.class, started()).setup();
        waitFor(() -> "300.00".equals(text(records.get(), R.id.tv_money)));
        records.get().findViewById(R.id.tv_head_righttext).performClick();
        NewPayActivity pay = next(NewPayActivity.class);
        EditText amount = pay.findViewById(R.id.should_money);
        // An empty amount is refused as zero.
        amount.setText("");
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("付款金额不能为0", lastToast());
        // 300.01 is one cent over the 300.00 owed.
        amount.setText("300.01");
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("金额不能大于待付金额", lastToast());
        amount.setText("50");
        // A card payment with no account chosen is refused before any request.
        pay.findViewById(R.id.rb_card).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择付款账号", lastToast());
        // the replacement refuses what the screen lets through: a zero amount
        amount.setText("0");
        pay.findViewById(R.id.rb_cash).performClick();
        // Counting the calls already served before the click proves that the later, higher count
        // comes from this request.
        int sent = backend.served("money/addMoney");
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> backend.served("money/addMoney") > sent && "付款金额不能为0".equals(lastToast()));
        // The refused zero amount must leave no money row behind.
        assertEquals(0, backend.store().rows("carmoneys").size());
    }

    @Test
    public void theMergedPaymentAndTheRefundNeedAnAccountUnlessInCash() {
        View row = row(SALE_WITH_RETURN);
        row.findViewById(R.id.tv_carsale_total_receive).performClick();
        CarSaleMergerPaymentActivity merged = next(CarSaleMergerPaymentActivity.class);
        // Alipay without an account is refused on the merged screen.
        merged.findViewById(R.id.rb_ali).performClick();
        merged.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入我的账号", lastToast());
        // The same row view is reused to open the refund screen after the merged screen's refusal.
        row.findViewById(R.id.tv_carsale_refund).performClick();
        NewRefundActivity refund = next(NewRefundActivity.class);
        refund.findViewById(R.id.rb_card).performClick();
        refund.findViewById(R.id.btn_pay).performClick();
        assertEquals("请填写付款账号", lastToast());
        // Neither refused screen may have stored a money row.
        assertEquals(0, backend.store().rows("carmoneys").size());
    }
}
