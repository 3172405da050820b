/*
 * Drives the purchasing module end to end under Robolectric: each test signs in, opens
 * PurchaseActivity, clicks through real screens and then checks both the UI and the rows in the
 * backend store that AppTest provides. Screens are reached by popping the application's next
 * started intent, building that activity from it and, where the first screen waits for an answer,
 * handing the child's result back by hand with returnResult. Lists are read through
 * rows(RecyclerView), which forces a full layout so every row exists as a child view. The tests
 * cover orders, payments, returns and refunds, raw-material goods and suppliers, all against the
 * same seeded data.
 */
package com.sq.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.sq.erp.login.activity.LoginActivity;
import com.wt.base_library.bean.BaseSelectBean;
import com.wt.base_library.view.CellView;
import com.wt.base_library.BaseSelectActivity;
import com.wt.base_library.view.ImageSelectView;
import com.wt.purchase.ui.addreturn.ChooseOrderActivity;
import com.wt.purchase.ui.addreturn.NewReturnPurchaseActivity;
import com.wt.purchase.ui.addreturn.ReturnChooseGoodsActivity;
import com.wt.purchase.ui.addreturn.ReturnReadyGoodsActivity;
import com.wt.purchase.ui.other.AddMeterialActivity;
import com.wt.purchase.ui.other.AddSupplyActivity;
import com.wt.purchase.ui.other.AnnexActivity;
import com.wt.purchase.ui.other.InvoiceActivity;
import com.wt.purchase.ui.other.MaterialGoodsActivity;
import com.wt.purchase.ui.other.UnitActivity;
import com.wt.purchase.ui.payrecord.NewPayActivity;
import com.wt.purchase.ui.payrecord.PayDetailActivity;
import com.wt.purchase.ui.payrecord.PayRecordActivity;
import com.wt.purchase.ui.purchasedetail.PurchaseDetailActivity;
import com.wt.purchase.ui.purchasedetail.RemarkActivity;
import com.wt.purchase.ui.returndetail.ReturnDetailActivity;
import com.wt.purchase.ui.returndetail.ReturnPayDetailActivity;
import com.wt.purchase.ui.returnlist.ReturnOrderListActivity;
import com.wt.purchase.ui.orderlist.PurchaseOrderListActivity;
import com.wt.purchase.ui.other.AddPurchaseActivity;
import com.wt.purchase.ui.other.ChoosePurchaseActivity;
import com.wt.purchase.ui.other.PurchaseActivity;
import com.wt.purchase.ui.other.PurchaseGoodsActivity;
import com.wt.purchase.ui.other.SupplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Purchasing, from its own start PurchaseActivity after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppTest {

    // ---- reaching the screens ----

    /** Signs in as the start data's manager on the login screen, then starts the purchasing module. */
    private PurchaseActivity purchase() {
        // The login screen is built and set up directly; the phone and password typed next are the
        // seeded manager's credentials.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        // Sign-in finishes off the main thread, so the test then waits until an activity launch
        // has been recorded.
        login.findViewById(R.id.btn_login).performClick();
        // Popping the login's started intent also drains it from the queue, so the next next() or
        // nextController() call sees only launches made by purchasing screens.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        // PurchaseActivity is built from scratch, not from any intent the login started; the
        // sign-in only has to have completed.
        return Robolectric.buildActivity(PurchaseActivity.class).setup().get();
    }

    /** The next activity the app starts, as a controller (to resume it later). */
    private static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        // A one-element array is used because the lambda given to waitFor can only capture
        // effectively final locals, yet it must hand the popped intent back out.
        Intent[] started = new Intent[1];
        // The intent is stored and tested in one expression, since getNextStartedActivity removes
        // it from the queue and a second call would return the launch after it, or null.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Failing here means the click opened a different screen than the test expects, caught
        // before any view lookup on the wrong activity.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Building from the captured intent keeps its extras, and returning the controller rather
        // than the activity lets a test pause and resume that screen later.
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Hands what child finished with back to the activity that started it for a result. */
    private static void returnResult(Activity parent, Activity child) {
        // The child must already have called finish; otherwise its result code and intent are not
        // final yet.
        assertTrue(child.isFinishing());
        // The child's own starting intent is what Robolectric uses to match the request code the
        // parent started it with, so the parent's result handler runs as if the child had closed
        // on a device.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The rows a list shows (its load-more footer left out). */
    private static List<View> rows(RecyclerView list) {
        // Measuring with a zero spec leaves the size unspecified, and the 720 by 5000 layout that
        // follows gives a viewport tall enough that every adapter row becomes a child view, not
        // only the first screenful.
        list.measure(0, 0);
        list.layout(0, 0, 720, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows of BaseQuickAdapter's loading view type are skipped so that counts such as
            // size() == 3 cover only data rows.
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() != BaseQuickAdapter.LOADING_VIEW) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Reads the text of a TextView found under any parent, whether a list row or an activity's
     * decor view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Types into the edit field inside a CellView, the way a user fills a form cell.
     */
    private static void type(Activity activity, int cell, String value) {
        ((CellView) activity.findViewById(cell)).getEtValue().setText(value);
    }

    /**
     * Returns one stored row by table and id; tests expect null once a row has been deleted.
     */
    private JsonObject row(String table, int id) {
        return backend.store().row(table, id);
    }

    /**
     * All rows of a table in the store, used both for counts and for the first stored row.
     */
    private List<JsonObject> rows(String table) {
        return backend.store().rows(table);
    }

    // ---- create a purchase order; it shows in the orders' list ----

    @Test
    public void newOrderOfASuppliersGoodsIsStoredAndListed() {
        // The menu is kept because the order list is opened from it later in the test.
        PurchaseActivity menu = purchase();
        // A controller is kept for the add screen so it can be paused and resumed after the goods
        // pick, which closes without any returnResult.
        menu.findViewById(R.id.textView).performClick();
        ActivityController<AddPurchaseActivity> addController = nextController(AddPurchaseActivity.class);
        AddPurchaseActivity add = addController.get();
        add.findViewById(R.id.cv_addpurchase_supply).performClick();
        SupplyActivity supply = next(SupplyActivity.class);
        RecyclerView suppliers = supply.findViewById(R.id.rv_supply);
        waitFor(() -> rows(suppliers).size() == 2);
        // The second supplier row is picked; its goods are the two the goods screen lists next.
        rows(suppliers).get(1).performClick(); // 华南包装材料厂 (the older one)
        returnResult(add, supply);

        add.findViewById(R.id.cv_addpurchase_goods).performClick();
        PurchaseGoodsActivity pick = next(PurchaseGoodsActivity.class);
        RecyclerView goods = pick.findViewById(R.id.rv_purchasegoods);
        // Only this supplier's goods are offered, which is why two rows are expected and not every
        // material.
        waitFor(() -> rows(goods).size() == 2); // the supplier's own goods only
        assertEquals("瓶盖", text(rows(goods).get(0), R.id.tv_pgitem_name));
        rows(goods).get(0).performClick();
        pick.findViewById(R.id.tv_purchasegoods_ready).performClick();
        ChoosePurchaseActivity chosen = next(ChoosePurchaseActivity.class);
        RecyclerView lines = chosen.findViewById(R.id.rv_choosepurchase);
        ((EditText) rows(lines).get(0).findViewById(R.id.et_item_num)).setText("30");
        // The total is quantity times price, 30 × 0.05 = 1.5, recomputed as the quantity field
        // changes.
        assertEquals("¥ 1.5", text(chosen.getWindow().getDecorView(), R.id.tv_allmonry));
        chosen.findViewById(R.id.tv_config).performClick();
        // Confirming closes both the chosen-goods screen and the goods picker beneath it, so no
        // result is handed back here.
        assertTrue(chosen.isFinishing() && pick.isFinishing());

        // Cycling the add screen through pause and resume is the step the test relies on before
        // its goods cell shows one chosen kind.
        addController.pause().resume();
        assertEquals("已选1种", ((CellView) add.findViewById(R.id.cv_addpurchase_goods)).getValue());
        // The value typed into the transport cell is added on top of the goods total.
        type(add, R.id.cv_addpurchase_trans, "5");
        add.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "新增采购单成功".equals(lastToast()));
        // 804 is the next id after the seeded orders.
        JsonObject order = row("purchase_orders", 804);
        assertEquals("华南包装材料厂", order.get("supplier_name").getAsString());
        // Goods plus transport: 1.5 + 5 = 6.5.
        assertEquals(6.5, order.get("total_cost").getAsDouble(), 0.001);
        JsonObject line = order.getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("瓶盖 30 0.05", line.get("goods_name").getAsString() + " " + line.get("number") + " " + line.get("goods_price"));
        // A new order is stored with is_closed 1, which the list below shows as unpaid.
        assertEquals(1, order.get("is_closed").getAsInt());

        menu.findViewById(R.id.puchorder).performClick();
        PurchaseOrderListActivity list = next(PurchaseOrderListActivity.class);
        RecyclerView orders = list.findViewById(R.id.rv);
        // Three seeded orders plus the new one; the new order is first in the list.
        waitFor(() -> rows(orders).size() == 4);
        assertEquals("订单号：" + order.get("order_sn").getAsString(), text(rows(orders).get(0), R.id.tv_order_number));
        assertEquals("未付款", text(rows(orders).get(0), R.id.tv_sataus));
    }

    @Test
    public void anOrderNeedsASupplierAndGoods() {
        // Nothing is chosen before the goods cell and submit are clicked.
        purchase().findViewById(R.id.textView).performClick();
        AddPurchaseActivity add = next(AddPurchaseActivity.class);
        add.findViewById(R.id.cv_addpurchase_goods).performClick();
        // Opening the goods cell without a supplier is refused with a toast rather than a new
        // screen.
        assertEquals("请选择供货商", lastToast());
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择供货商", lastToast());
        // Neither click opened a screen: the queue of started activities is empty after the
        // sign-in launch was drained.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The seeded three orders are unchanged, so the refused submit stored nothing.
        assertEquals(3, rows("purchase_orders").size());
    }

    // ---- the orders: list, search, filter by supplier and state, close, delete ----

    @Test
    public void ordersAreFilteredSearchedClosedAndDeleted() {
        purchase().findViewById(R.id.puchorder).performClick();
        PurchaseOrderListActivity list = next(PurchaseOrderListActivity.class);
        RecyclerView orders = list.findViewById(R.id.rv);
        waitFor(() -> rows(orders).size() == 3);
        // Seeded orders in list order with their status labels: closed, partly paid, unpaid.
        assertEquals("[交易关闭, 部分付款, 未付款]", states(orders).toString());

        // The supplier popup's selector is driven directly with the seeded supplier whose id is
        // 801, which narrows the list to that supplier's two orders.
        list.getSupplyPop().getSelect().select(new BaseSelectBean("华南包装材料厂", "801", false));
        waitFor(() -> rows(orders).size() == 2);
        // Setting the pay status alone does not reload; setParams rebuilds the query and
        // refetches, which narrows the list to one order.
        list.setPay_status("1");
        list.setParams();
        waitFor(() -> rows(orders).size() == 1);
        assertEquals("订单号：CG20240801", text(rows(orders).get(0), R.id.tv_order_number));

        // The header's right icon opens the search bar.
        list.getIv_head_right().performClick();
        ((EditText) list.findViewById(R.id.et_search)).setText("0802");
        list.findViewById(R.id.rl_search).performClick();
        // The search shows CG20240802 although the supplier and pay filters had narrowed the list
        // to 0801.
        waitFor(() -> rows(orders).size() == 1 && text(rows(orders).get(0), R.id.tv_order_number).endsWith("0802"));
        list.findViewById(R.id.rl_search_close).performClick();
        // Closing the search brings back the filtered list, whose single row is 0801 again.
        waitFor(() -> rows(orders).size() == 1 && text(rows(orders).get(0), R.id.tv_order_number).endsWith("0801"));

        // Closing an order asks for a reason in a popup window, not a dialog, so it is found
        // through the latest popup.
        rows(orders).get(0).findViewById(R.id.tv_order_close).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_content)).setText("供货商缺货");
        pop.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "关闭交易成功".equals(lastToast()));
        // A closed order is stored with is_closed -1, and its row switches to the closed label.
        assertEquals(-1, row("purchase_orders", 801).get("is_closed").getAsInt());
        assertEquals("交易关闭", text(rows(orders).get(0), R.id.tv_sataus));
        // The delete action only matters once the order is closed; here it has become visible on
        // the row.
        assertEquals(View.VISIBLE, rows(orders).get(0).findViewById(R.id.tv_order_delete).getVisibility());

        rows(orders).get(0).findViewById(R.id.tv_order_delete).performClick();
        // Deletion asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertNull(row("purchase_orders", 801));
        // The deleted order was the only match for the active filters, so the list is left empty.
        assertEquals(0, rows(orders).size());
    }

    // ---- an order's detail and its edits: goods, invoice, remark, attachments, log ----

    @Test
    public void detailEditsGoodsInvoiceRemarkAndAttachmentsAndLogsThem() {
        purchase().findViewById(R.id.puchorder).performClick();
        PurchaseOrderListActivity list = next(PurchaseOrderListActivity.class);
        RecyclerView orders = list.findViewById(R.id.rv);
        waitFor(() -> rows(orders).size() == 3);
        // The last row is the oldest seeded order, CG20240801.
        rows(orders).get(2).performClick();
        PurchaseDetailActivity detail = next(PurchaseDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_order_number).equals("CG20240801"));
        // The amount actually payable shown for the seeded order.
        assertEquals("¥80.0", text(detail.getWindow().getDecorView(), R.id.tv_realpay));

        detail.findViewById(R.id.tv_check_allgoods).performClick();
        ChoosePurchaseActivity goods = next(ChoosePurchaseActivity.class);
        RecyclerView lines = goods.findViewById(R.id.rv_choosepurchase);
        // Both of the order's goods lines are shown for editing.
        assertEquals(2, rows(lines).size());
        ((EditText) rows(lines).get(0).findViewById(R.id.et_item_num)).setText("100");
        ((EditText) goods.findViewById(R.id.et_trans)).setText("20");
        // Confirming here saves the edited quantities and freight straight to the order rather
        // than returning to a form.
        goods.findViewById(R.id.tv_config).performClick();
        waitFor(() -> "更新商品成功".equals(lastToast()));
        assertEquals(60.0, row("purchase_orders", 801).get("total_cost").getAsDouble(), 0.001); // 0.3*100 + 0.05*200 + 20

        detail.findViewById(R.id.cv_orderdetail_invioce).performClick();
        InvoiceActivity invoice = next(InvoiceActivity.class);
        // Ticking the checkbox turns invoicing on; the normal-invoice fields are then filled.
        invoice.findViewById(R.id.cb_invoice).performClick();
        ((RadioButton) invoice.findViewById(R.id.rb_normal)).setChecked(true);
        ((EditText) invoice.findViewById(R.id.inv_normal_head).findViewById(R.id.et_value)).setText("顺达食品贸易有限公司");
        ((EditText) invoice.findViewById(R.id.inv_normal_number).findViewById(R.id.et_value)).setText("91440101MA5CXXXX1");
        // The tax number typed above has 17 characters, so it passes the 15-character minimum
        // checked in the next test.
        invoice.findViewById(R.id.btn_confirm).performClick();
        // The detail screen saves the invoice only once it receives the invoice screen's result.
        returnResult(detail, invoice);
        waitFor(() -> "修改发票成功".equals(lastToast()));
        // invoice_type 2 is stored for the normal invoice, shown below as the normal-invoice
        // label.
        assertEquals("2 顺达食品贸易有限公司", row("purchase_orders", 801).get("invoice_type") + " " + row("purchase_orders", 801).get("invoice_head").getAsString());

        detail.findViewById(R.id.cv_orderdetail_remark).performClick();
        RemarkActivity remark = next(RemarkActivity.class);
        // The remark is typed into a popup opened from the remark screen, and saving it needs no
        // result handed back.
        remark.findViewById(R.id.btn_addremark).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_content)).setText("月底前到货");
        pop.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "修改备注成功".equals(lastToast()));
        // contains is used because the stored remark may hold more than the text just typed.
        assertTrue(row("purchase_orders", 801).get("remarks").getAsString().contains("月底前到货"));

        detail.findViewById(R.id.cv_orderdetail_annex).performClick();
        AnnexActivity annex = next(AnnexActivity.class);
        ((ImageSelectView) annex.findViewById(R.id.imgselect_annex)).getUrls().add("upload/contract.png"); // a picture picked and uploaded
        annex.getTv_head_righttext().performClick();
        // As with the invoice, the attachment is saved by the detail screen once it gets the
        // result.
        returnResult(detail, annex);
        waitFor(() -> "修改附件成功".equals(lastToast()));
        assertTrue(row("purchase_orders", 801).get("annex").getAsString().contains("upload/contract.png"));

        // The detail cells refresh after the edits: attachments marked as added, the log cell
        // showing the latest log text and the invoice cell the chosen type.
        waitFor(() -> "已添加".equals(((CellView) detail.findViewById(R.id.cv_orderdetail_annex)).getValue()));
        assertEquals("修改了订单信息", ((CellView) detail.findViewById(R.id.cv_orderdetail_log)).getValue());
        assertEquals("普通发票", ((CellView) detail.findViewById(R.id.cv_orderdetail_invioce)).getValue());
    }

    @Test
    public void anInvoicesTaxNumberNeedsFifteenCharacters() {
        // The invoice screen is built on its own, without sign-in, since its check runs before
        // anything is sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class);
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, intent).setup().get();
        invoice.findViewById(R.id.cb_invoice).performClick();
        ((RadioButton) invoice.findViewById(R.id.rb_normal)).setChecked(true);
        ((EditText) invoice.findViewById(R.id.inv_normal_head).findViewById(R.id.et_value)).setText("顺达");
        ((EditText) invoice.findViewById(R.id.inv_normal_number).findViewById(R.id.et_value)).setText("91440101MA5CX");
        invoice.findViewById(R.id.btn_confirm).performClick();
        assertEquals("纳税人识别号不得小于15位", lastToast());
        // A rejected invoice keeps the screen open.
        assertTrue(!invoice.isFinishing());
    }

    // ---- pay an order from an account, see the payment, void it ----

    @Test
    public void paymentFromAnAccountIsAddedShownAndVoided() {
        purchase().findViewById(R.id.puchorder).performClick();
        PurchaseOrderListActivity list = next(PurchaseOrderListActivity.class);
        RecyclerView orders = list.findViewById(R.id.rv);
        waitFor(() -> rows(orders).size() == 3);
        // The middle row is CG20240802; its pay action opens the order's payment record.
        rows(orders).get(1).findViewById(R.id.tv_order_pay).performClick(); // CG20240802: 220, 100 paid
        // The record screen is kept as a controller so it can be resumed after the new payment.
        ActivityController<PayRecordActivity> recordController = nextController(PayRecordActivity.class);
        PayRecordActivity record = recordController.get();
        RecyclerView pays = record.findViewById(R.id.rv_payrecord);
        waitFor(() -> rows(pays).size() == 1);
        // The amount still owed: 220 − 100 = 120.
        assertEquals("120.0", text(record.getWindow().getDecorView(), R.id.tv_money));

        record.getTv_head_righttext().performClick();
        NewPayActivity pay = next(NewPayActivity.class);
        ((EditText) pay.findViewById(R.id.et_money)).setText("70");
        // The account cell opens the shared selection screen from base_library, so it is matched
        // by BaseSelectActivity.
        pay.findViewById(R.id.cv_payaccount).performClick();
        BaseSelectActivity accounts = next(BaseSelectActivity.class);
        RecyclerView accountRows = accounts.findViewById(R.id.rv_select);
        // One account row is offered.
        assertEquals(1, rows(accountRows).size()); // the bank card accounts
        rows(accountRows).get(0).performClick();
        // The chosen account only reaches the payment form through this result.
        returnResult(pay, accounts);
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "新增付款成功".equals(lastToast()));
        JsonObject paid = row("purchase_payments", 802);
        // The stored payment holds the typed amount and the chosen account's number.
        assertEquals("70 6222020000008011", paid.get("pay_money") + " " + paid.get("pay_account").getAsString());
        // Paid rises to 100 + 70 = 170, and is_closed becomes 2 for a partly paid order.
        assertEquals("170 2", row("purchase_orders", 802).get("paied_cost") + " " + row("purchase_orders", 802).get("is_closed"));

        recordController.pause().resume();
        // After resuming, the record lists two payments and the amount owed drops to 220 − 170 =
        // 50.
        waitFor(() -> rows(pays).size() == 2 && text(record.getWindow().getDecorView(), R.id.tv_money).equals("50.0"));
        // The newest payment, the 70 just made, is first.
        rows(pays).get(0).performClick();
        PayDetailActivity payDetail = next(PayDetailActivity.class);
        assertEquals("70.0", text(payDetail.getWindow().getDecorView(), R.id.tv_paydetail_money));
        payDetail.findViewById(R.id.btn_paydetail_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "已作废".equals(lastToast()));
        // Voiding marks the payment deleted rather than removing its row, and the order's paid
        // amount goes back to 100.
        assertEquals(1, row("purchase_payments", 802).get("is_delete").getAsInt());
        assertEquals(100.0, row("purchase_orders", 802).get("paied_cost").getAsDouble(), 0.001);
    }

    // ---- a purchase return of an order's goods ----

    @Test
    public void returnOfChosenGoodsIsStored() {
        // The menu is kept because the return form is opened from it.
        PurchaseActivity menu = purchase();
        menu.findViewById(R.id.addtui).performClick();
        ActivityController<NewReturnPurchaseActivity> newController = nextController(NewReturnPurchaseActivity.class);
        NewReturnPurchaseActivity add = newController.get();
        // Submitting an empty return is refused until an order is chosen.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择订单", lastToast());

        add.findViewById(R.id.cv_returnpurchase_chooseorder).performClick();
        ChooseOrderActivity choose = next(ChooseOrderActivity.class);
        RecyclerView orders = choose.findViewById(R.id.rv);
        // Only two orders can be picked; the closed seeded order is left out.
        waitFor(() -> rows(orders).size() == 2); // the closed order can't be returned
        rows(orders).get(1).performClick(); // CG20240801
        returnResult(add, choose);
        add.findViewById(R.id.tv_submit).performClick();
        // With an order but no goods the submit is still refused, this time asking for goods.
        assertEquals("请选择商品", lastToast());

        add.findViewById(R.id.cv_returnpurchase_goodsinfo).performClick();
        ReturnChooseGoodsActivity pick = next(ReturnChooseGoodsActivity.class);
        RecyclerView goods = pick.findViewById(R.id.rv_purchasegoods);
        // Both goods lines of CG20240801 can be returned.
        waitFor(() -> rows(goods).size() == 2);
        rows(goods).get(0).performClick();
        pick.findViewById(R.id.tv_purchasegoods_ready).performClick();
        ReturnReadyGoodsActivity ready = next(ReturnReadyGoodsActivity.class);
        // Toasts are cleared because the same goods-needed text was already shown above, and
        // without the reset the next assertion would pass even if the delete click showed nothing.
        ShadowToast.reset();
        ready.findViewById(R.id.tv_delete).performClick(); // nothing chosen to delete
        assertEquals("请选择商品", lastToast());
        ((EditText) rows(ready.findViewById(R.id.rv_choosepurchase)).get(0).findViewById(R.id.et_item_num)).setText("10");
        ready.findViewById(R.id.tv_config).performClick();
        // As with the order form, the return form is paused and resumed before its amount is
        // checked.
        newController.pause().resume();
        // The refund due is the returned quantity times its price: 10 × 0.3 = 3.00.
        assertEquals("应退金额: ￥3.00", text(add.getWindow().getDecorView(), R.id.tv_allmoney));
        // The refund account, account name and bank cells are filled in before submitting.
        type(add, R.id.cv_returnpurchase_account, "6228480000000801");
        type(add, R.id.cv_returnpurchase_bankname, "华南包装材料厂");
        type(add, R.id.cv_returnpurchase_bank, "工商银行白云支行");
        add.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "新增退货单成功".equals(lastToast()));
        JsonObject back = row("purchase_returns", 802);
        // The stored return names its order, the returning person and is_return 1, the state the
        // returns list shows as not yet refunded.
        assertEquals("CG20240801 张伟 1", back.get("order_sn").getAsString() + " " + back.get("return_person").getAsString() + " " + back.get("is_return"));
        JsonObject line = back.getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("500ml饮料瓶 10", line.get("goods_name").getAsString() + " " + line.get("return_num"));
    }

    @Test
    public void theTypedRefundIsTheOneRefundedAndWhatEarlierReturnsTookIsNotOfferedAgain() {
        PurchaseActivity menu = purchase();
        menu.findViewById(R.id.addtui).performClick();
        ActivityController<NewReturnPurchaseActivity> newController = nextController(NewReturnPurchaseActivity.class);
        NewReturnPurchaseActivity add = newController.get();
        add.findViewById(R.id.cv_returnpurchase_chooseorder).performClick();
        ChooseOrderActivity choose = next(ChooseOrderActivity.class);
        RecyclerView orders = choose.findViewById(R.id.rv);
        waitFor(() -> rows(orders).size() == 2);
        // CG20240802 is listed first among the orders that can be returned.
        assertEquals("订单号：CG20240802", text(rows(orders).get(0), R.id.tv_order_number));
        rows(orders).get(0).performClick(); // its 40 bags of sugar, 4 of them on the return TH20240801
        returnResult(add, choose);
        add.findViewById(R.id.cv_returnpurchase_goodsinfo).performClick();
        ReturnChooseGoodsActivity pick = next(ReturnChooseGoodsActivity.class);
        RecyclerView goods = pick.findViewById(R.id.rv_purchasegoods);
        // The order has one goods line, its sugar.
        waitFor(() -> rows(goods).size() == 1);
        rows(goods).get(0).performClick();
        pick.findViewById(R.id.tv_purchasegoods_ready).performClick();
        ReturnReadyGoodsActivity ready = next(ReturnReadyGoodsActivity.class);
        EditText count = rows(ready.findViewById(R.id.rv_choosepurchase)).get(0).findViewById(R.id.et_item_num);
        // Asking for all 40 is capped at 36, since 4 are already on the seeded return TH20240801.
        count.setText("40");
        assertEquals("36", count.getText().toString());
        ready.findViewById(R.id.tv_config).performClick();
        newController.pause().resume();
        // The refund due for the 36 left is ¥198.00, 5.5 each.
        assertEquals("应退金额: ￥198.00", text(add.getWindow().getDecorView(), R.id.tv_allmoney));
        // A refund lower than the computed 198 is typed over the default.
        type(add, R.id.cv_returnpurchase_money, "150");
        type(add, R.id.cv_returnpurchase_account, "6228480000000802");
        type(add, R.id.cv_returnpurchase_bankname, "绿源白糖批发部");
        type(add, R.id.cv_returnpurchase_bank, "农业银行南宁分行");
        add.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "新增退货单成功".equals(lastToast()));
        // The return form is torn down completely before the returns list is opened from the menu.
        newController.pause().stop().destroy();

        menu.findViewById(R.id.tuiorder).performClick();
        RecyclerView returns = next(ReturnOrderListActivity.class).findViewById(R.id.rv);
        // The seeded return plus the new one, the new one first.
        waitFor(() -> rows(returns).size() == 2);
        // The return's total is the typed 150, not the computed 198.
        assertEquals("退单总额：150.0元", text(rows(returns).get(0), R.id.tv_order_money));
        rows(returns).get(0).findViewById(R.id.tv_order_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "确认收款成功".equals(lastToast()));
        // Confirming receipt records a refund of the typed amount.
        assertEquals(150.0, rows("purchase_refunds").get(0).get("real_return").getAsDouble(), 0.001);
    }

    // ---- the returns: list, refund confirmed and voided, remark, close, delete ----

    @Test
    public void returnIsRefundedVoidedRemarkedClosedAndDeleted() {
        purchase().findViewById(R.id.tuiorder).performClick();
        ReturnOrderListActivity list = next(ReturnOrderListActivity.class);
        RecyclerView returns = list.findViewById(R.id.rv);
        // Only the seeded return TH20240801 exists at first.
        waitFor(() -> rows(returns).size() == 1);
        assertEquals("未退款", text(rows(returns).get(0), R.id.tv_sataus));
        rows(returns).get(0).findViewById(R.id.tv_order_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "确认收款成功".equals(lastToast()));
        // A confirmed refund moves is_return from 1 to 2 and adds one refund row.
        assertEquals(2, row("purchase_returns", 801).get("is_return").getAsInt());
        assertEquals(1, rows("purchase_refunds").size());

        rows(returns).get(0).performClick();
        ReturnDetailActivity detail = next(ReturnDetailActivity.class);
        // The detail's payment cell is filled once the detail has loaded and shows the return as
        // refunded.
        waitFor(() -> "已退款".equals(((CellView) detail.findViewById(R.id.cv_payrecord)).getValue()));
        detail.findViewById(R.id.cv_payrecord).performClick();
        ReturnPayDetailActivity refund = next(ReturnPayDetailActivity.class);
        // The refund's amount from the seed data.
        waitFor(() -> text(refund.getWindow().getDecorView(), R.id.tv_paydetail_money).equals("22.0"));
        refund.findViewById(R.id.btn_paydetail_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "已作废".equals(lastToast()));
        assertEquals(1, row("purchase_returns", 801).get("is_return").getAsInt());
        // Voiding the refund deletes its row and puts the return back to not refunded.
        assertEquals(0, rows("purchase_refunds").size());
        // Handing the refund screen's result to the detail makes it reload, so its cell changes
        // back to not refunded.
        returnResult(detail, refund);
        waitFor(() -> "未退款".equals(((CellView) detail.findViewById(R.id.cv_payrecord)).getValue()));

        // Like an order, a return is closed with a reason typed into a popup.
        detail.findViewById(R.id.btn_orderdetail_close).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_content)).setText("供货商已补货");
        pop.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "关闭退单成功".equals(lastToast()));
        // A closed return is stored with is_closed -1, and the list row, still open behind the
        // detail, changes its label.
        assertEquals(-1, row("purchase_returns", 801).get("is_closed").getAsInt());
        waitFor(() -> "退款关闭".equals(text(rows(returns).get(0), R.id.tv_sataus)));

        // Delete and confirm remove the return row from the store altogether.
        rows(returns).get(0).findViewById(R.id.tv_order_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertNull(row("purchase_returns", 801));
    }

    // ---- raw-material goods: list, add, edit, delete ----

    @Test
    public void rawMaterialGoodsAreAddedEditedAndDeleted() {
        purchase().findViewById(R.id.tv1).performClick();
        MaterialGoodsActivity goods = next(MaterialGoodsActivity.class);
        RecyclerView list = goods.findViewById(R.id.rv_meterial);
        // Three seeded raw-material goods.
        waitFor(() -> rows(list).size() == 3);

        goods.getTv_head_righttext().performClick();
        AddMeterialActivity add = next(AddMeterialActivity.class);
        // The path is added straight to the screen's picture list, standing for an uploaded
        // picture.
        add.getDatas().add("upload/cap.png"); // a picture picked and uploaded
        type(add, R.id.cv_addmeterial_name, "纸箱");
        type(add, R.id.cv_addmeterial_price, "1.2");
        add.findViewById(R.id.cv_addmeterial_unit).performClick();
        UnitActivity units = next(UnitActivity.class);
        RecyclerView unitRows = units.findViewById(R.id.rv_unit);
        // The unit list also holds the goods module's units, so the row to click is found by id
        // rather than by a fixed index.
        List<JsonObject> all = backend.store().rows("units"); // the company's units, the goods module's too
        waitFor(() -> rows(unitRows).size() == all.size());
        int box = 0;
        while (all.get(box).get("id").getAsInt() != 801) box++;
        rows(unitRows).get(box).performClick(); // 箱
        returnResult(add, units);
        add.findViewById(R.id.cv_addmeterial_supply).performClick();
        SupplyActivity supply = next(SupplyActivity.class);
        RecyclerView suppliers = supply.findViewById(R.id.rv_supply);
        waitFor(() -> rows(suppliers).size() == 2);
        // The same supplier as in the order test, the second row.
        rows(suppliers).get(1).performClick();
        returnResult(add, supply);
        add.findViewById(R.id.tv_addmeterial_add).performClick();
        waitFor(() -> "新增原材料商品成功".equals(lastToast()));
        // 804 follows the three seeded materials.
        JsonObject added = row("materials", 804);
        assertEquals("纸箱 箱 华南包装材料厂 1.2", added.get("goods_name").getAsString() + " " + added.get("unit_name").getAsString()
                + " " + added.get("supplier_name").getAsString() + " " + added.get("goods_price"));
        // The material list reloads when it gets the add screen's result, going from three rows to
        // four.
        returnResult(goods, add);
        waitFor(() -> rows(list).size() == 4);

        // The new material is first in the list, and its edit action opens the same add screen
        // filled with its values.
        rows(list).get(0).findViewById(R.id.tv_meterial_update).performClick();
        AddMeterialActivity edit = next(AddMeterialActivity.class);
        assertEquals("纸箱", ((CellView) edit.findViewById(R.id.cv_addmeterial_name)).getValue());
        type(edit, R.id.cv_addmeterial_price, "1.5");
        edit.findViewById(R.id.tv_addmeterial_add).performClick();
        waitFor(() -> "修改原材料商品成功".equals(lastToast()));
        // Editing keeps the material's id and changes only the price.
        assertEquals(1.5, row("materials", 804).get("goods_price").getAsDouble(), 0.001);

        rows(list).get(0).findViewById(R.id.tv_meterial_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertNull(row("materials", 804));
        // After the delete the list is back to the three seeded rows.
        assertEquals(3, rows(list).size());
    }

    // ---- suppliers: list and add ----

    @Test
    public void supplierIsAddedAndListed() {
        // The supplier list is reached through the material add screen, whose supplier cell opens
        // it.
        purchase().findViewById(R.id.tv1).performClick();
        next(MaterialGoodsActivity.class).getTv_head_righttext().performClick();
        next(AddMeterialActivity.class).findViewById(R.id.cv_addmeterial_supply).performClick();
        // The supplier screen is kept as a controller so it can be resumed to reload after the
        // add.
        ActivityController<SupplyActivity> supplyController = nextController(SupplyActivity.class);
        SupplyActivity supply = supplyController.get();
        RecyclerView suppliers = supply.findViewById(R.id.rv_supply);
        waitFor(() -> rows(suppliers).size() == 2);
        supply.getTv_head_righttext().performClick();
        AddSupplyActivity add = next(AddSupplyActivity.class);
        // An empty form is refused, asking for the supplier name first.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入供货商名称", lastToast());

        type(add, R.id.cv_supply_person, "永丰纸品厂");
        type(add, R.id.cv_supply_phone, "13700000803");
        ((CellView) add.findViewById(R.id.cv_supply_dir)).setValue("广东省 佛山市 南海区");
        type(add, R.id.cv_supply_addr, "桂城街道1号");
        add.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "新增成功".equals(lastToast()));
        // 803 follows the two seeded suppliers.
        JsonObject added = row("suppliers", 803);
        assertEquals("永丰纸品厂 13700000803 桂城街道1号", added.get("supplier_name").getAsString() + " "
                + added.get("mobile_phone").getAsString() + " " + added.get("address").getAsString());
        // Resuming the supplier screen reloads it, and the new supplier appears at the top.
        supplyController.pause().resume();
        waitFor(() -> rows(suppliers).size() == 3);
        assertEquals("永丰纸品厂", text(rows(suppliers).get(0), R.id.tv_supply_name));
    }

    /**
     * Status labels of the order rows in list order, so a whole list can be checked in one
     * assertion.
     */
    private static List<String> states(RecyclerView orders) {
        List<String> states = new ArrayList<>();
        for (View row : rows(orders)) {
            states.add(text(row, R.id.tv_sataus));
        }
        return states;
    }
}
