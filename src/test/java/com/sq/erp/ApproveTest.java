/*
 * Tests for the approval screens. Each test drives the real activities against the backend
 * replacement and checks both what the screens show and the approvals rows the replacement stored.
 * manager and signIn go through LoginActivity and Home to reach 审批管理. started drains the started
 * intents up to the first one of the wanted class. answer and chooseApprover play the part of a
 * screen that was opened for a result. Rows are found by their text after the views are laid out
 * at a fixed size, and several tests pause and resume a controller so a screen reloads what
 * another screen changed.
 */
package com.sq.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sq.erp.approve.ui.AccountApplyActivity;
import com.sq.erp.approve.ui.ApproveAddActivity;
import com.sq.erp.approve.ui.ApproveDetailsActivity;
import com.sq.erp.approve.ui.ApproveManagerActivity;
import com.sq.erp.approve.ui.ApprovePersonActivity;
import com.sq.erp.approve.ui.ChooseGoodsActivity;
import com.sq.erp.approve.ui.ClientActiveApplyActivity;
import com.sq.erp.approve.ui.GoodsApplyActivity;
import com.sq.erp.approve.ui.LeaveApplyActivity;
import com.sq.erp.approve.ui.OutGoApplyActivity;
import com.sq.erp.approve.ui.OutWorkApplyActivity;
import com.sq.erp.approve.ui.SelectedGoodsActivity;
import com.sq.erp.approve.ui.MyApproveActivity;
import com.sq.erp.activitys.PublicSelectActivity;
import com.sq.erp.login.activity.LoginActivity;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.utils.FileUtils;
import com.wt.base_library.view.CellView;

import backend.Backend;
import kankan.wheel.widget.WheelView;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 审批管理, its lists, the approver's side and each kind of application. */
@RunWith(RobolectricTestRunner.class)
public class ApproveTest extends AppTest {

    // ---- reaching the screens ----

    /** Signs in as the start data's manager (张伟) and opens 审批管理 from Home. */
    private static ActivityController<ApproveManagerActivity> manager() {
        // The start data's manager signs in with this phone number.
        return signIn("13800000001");
    }

    /** Signs in as the staff member (password 123456) and opens 审批管理 from Home. */
    private static ActivityController<ApproveManagerActivity> signIn(String phone) {
        // The login screen is built directly. The press sends the login, and open then waits until
        // the app starts MainActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = open(MainActivity.class);
        RecyclerView groups = main.findViewById(R.id.recyclerView);
        // Home's groups fill only after an answer arrives, so this waits until the 审批管理 row exists
        // before pressing it.
        waitFor(() -> item(groups, "审批管理") != null);
        item(groups, "审批管理").performClick();
        // Returns the controller, not the activity, so tests can pause and resume the screen to
        // make it reload.
        return Robolectric.buildActivity(ApproveManagerActivity.class, started(ApproveManagerActivity.class)).setup();
    }

    /** The next activity the app starts with startActivity (not for a result) that is of the type. */
    private static Intent started(Class<? extends Activity> type) {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Every started intent of another class is read and dropped here, so later calls never
            // see it.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    private static void layout(View view) {
        // Lists only create their child rows once they are measured and laid out. 720 by 5000 is
        // tall enough that every row of these lists is laid out at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 5000);
    }

    /** The row (a direct child of a list, at any depth) that shows the text, or null. */
    private static View item(ViewGroup root, String text) {
        // Each level is laid out before its children are read, so rows of nested lists exist by
        // the time the search reaches them.
        layout(root);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Children are searched depth first, before the parent is tested. When a list sits
            // inside a list row, the inner list's row is returned.
            View found = child instanceof ViewGroup ? item((ViewGroup) child, text) : null;
            if (found != null) return found;
            // Only direct children of a RecyclerView count as rows, so a matching label elsewhere
            // on the screen is never returned.
            if (root instanceof RecyclerView && has(child, text)) return child;
        }
        return null;
    }

    private static boolean has(View view, String text) {
        // This matches by contains, so a partial text matches too, and the first matching row in
        // list order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void press(ViewGroup root, String text) {
        View row = item(root, text);
        // The text is the assertion message, so a failure names the row that was missing.
        assertNotNull(text, row);
        row.performClick();
    }

    /** The texts the list shows, row by row. */
    private static List<String> rows(RecyclerView list) {
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows with an approval name count, so other children of the list are skipped.
            // Each entry is the name, a space, then all visible texts of the row joined by '|'.
            TextView name = list.getChildAt(i).findViewById(R.id.tv_approve_name);
            if (name != null) out.add(name.getText() + " " + texts(list.getChildAt(i)));
        }
        return out;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Hidden children are skipped, so a field the row does not show cannot satisfy a
                // contains check.
                if (child.getVisibility() == View.VISIBLE) sb.append(texts(child)).append('|');
            }
        }
        return sb.toString();
    }

    /** Opens a record list of 审批管理 and waits for its first page. */
    private MyApproveActivity list(ApproveManagerActivity manager, String title) throws InterruptedException {
        // The served count is read before the press, so await waits for one new list request and
        // not an earlier one.
        int before = backend.served("accraditation/appList");
        press(manager.findViewById(R.id.approvemanager_rv), title);
        MyApproveActivity list = open(MyApproveActivity.class);
        assertTrue(backend.await("accraditation/appList", before + 1, 10_000));
        return list;
    }

    private static RecyclerView rv(Activity activity) {
        return activity.findViewById(R.id.rcvselect);
    }

    /** Answers the screen's request for a result with what the opened screen gave back. */
    private static void answer(Activity from, Activity opened) {
        // This takes the screen's next for-result request, checks it was for the opened screen's
        // class, and hands that screen's result code and intent back to the screen. The opened
        // screen must already have set its result.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(opened.getClass().getName(), request.getComponent().getClassName());
        shadowOf(from).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** Picks an approver on ApprovePersonActivity, opened from the form's approver row. */
    private static void chooseApprover(Activity form, RecyclerView people, String name) {
        layout(people);
        // Peeks instead of taking the request, because answer takes it afterwards.
        people.getChildAt(people.getChildCount() - 1).performClick(); // the "add" slot
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        ApprovePersonActivity persons = Robolectric.buildActivity(ApprovePersonActivity.class, request).setup().get();
        RecyclerView list = persons.findViewById(R.id.recyclerView);
        // The approver list loads from the backend, so this waits until the name appears.
        waitFor(() -> item(list, name) != null);
        press(list, name);
        answer(form, persons);
    }

    private JsonObject stored(int id) {
        return backend.store().row("approvals", id);
    }

    private JsonObject last() {
        // The last stored row is taken to be the newest. This throws when the table is empty.
        List<JsonObject> all = backend.store().rows("approvals");
        return all.get(all.size() - 1);
    }

    /** Chooses 李娜 as the approver, submits, and gives the row the replacement stored. */
    private JsonObject file(Activity form, int submit, String toast) {
        // The approver is chosen last, after the form's own checks have been passed. The toast is
        // read only after the form finishes, so it is the toast from submitting.
        chooseApprover(form, form.findViewById(R.id.rv_person), "李娜");
        form.findViewById(submit).performClick();
        waitFor(form::isFinishing);
        assertEquals(toast, lastToast());
        return last();
    }

    /** 我的申请记录 shows the newest application first, with the text. */
    private MyApproveActivity newestOfMine(ApproveManagerActivity manager, String text) throws InterruptedException {
        MyApproveActivity mine = list(manager, "我的申请记录");
        // The list can show stale rows before its page arrives, so this waits until the top row
        // carries the text.
        waitFor(() -> !rows(rv(mine)).isEmpty() && rows(rv(mine)).get(0).contains(text));
        return mine;
    }

    /** Presses the list's first row that shows the text and opens the detail it asks for. */
    private static ApproveDetailsActivity detail(MyApproveActivity list, String text) {
        press(rv(list), text);
        // The detail is started for a result, so the request is taken from the list's shadow and
        // built by hand.
        Intent intent = shadowOf((FragmentActivity) list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ApproveDetailsActivity.class, intent).setup().get();
    }

    // ---- the lists ----

    @Test
    public void theListsFilterByWhoAsksKindAndDate() throws InterruptedException {
        ActivityController<ApproveManagerActivity> controller = manager();
        ApproveManagerActivity manager = controller.get();
        RecyclerView grid = manager.findViewById(R.id.approvemanager_rv);
        // two applications of the start data wait for 张伟
        waitFor(() -> "2".equals(((TextView) item(grid, "我的审批记录").findViewById(R.id.tv_tips)).getText().toString()));

        MyApproveActivity waiting = list(manager, "我的审批记录");
        // The start data gives this list two rows, and the newer expense claim comes first.
        waitFor(() -> rows(rv(waiting)).size() == 2);
        assertTrue(rows(rv(waiting)).toString(), rows(rv(waiting)).get(0).contains("王强的报销申请"));
        assertTrue(rows(rv(waiting)).get(0).contains("报销类型：差旅费") && rows(rv(waiting)).get(0).contains("报销金额：268"));
        assertTrue(rows(rv(waiting)).get(1).contains("申请人：李娜"));

        MyApproveActivity all = list(manager, "全部申请记录");
        // The full list has five rows. Filtering to 请假 leaves three, and narrowing the date to
        // today leaves two.
        waitFor(() -> rows(rv(all)).size() == 5);
        LinearLayout menus = all.findViewById(R.id.ll_select);
        menus.getChildAt(2).performClick(); // 类型
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv);
        waitFor(() -> item(types, "请假") != null);
        press(types, "请假");
        waitFor(() -> rows(rv(all)).size() == 3);
        for (String row : rows(rv(all))) assertTrue(row, row.startsWith("请假") || row.contains("请假时间"));

        // Confirming the date dialog without changing it keeps the today-to-today range.
        menus.getChildAt(0).performClick(); // 申请时间: today to today, as the dialog opens
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> rows(rv(all)).size() == 2);
        assertTrue(rows(rv(all)).toString().contains("王强"));
        assertTrue(rows(rv(all)).toString().contains("李娜"));

        // The manager's own rejected application is the top row of his own list.
        newestOfMine(manager, "审批未通过");
    }

    // ---- approve or reject ----

    private ApproveDetailsActivity openWaiting(ApproveManagerActivity manager, String who) throws InterruptedException {
        MyApproveActivity waiting = list(manager, "我的审批记录");
        waitFor(() -> item(rv(waiting), who) != null);
        ApproveDetailsActivity detail = detail(waiting, who);
        // Two process steps mean the detail has loaded: the applicant's 发起申请 and the approver's
        // 待审批.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_approve_process)).getAdapter().getItemCount() == 2);
        return detail;
    }

    @Test
    public void theApproverPassesOrRejectsAndTheApplicantEditsTheRejectedOne() throws InterruptedException {
        ActivityController<ApproveManagerActivity> controller = manager();
        ApproveManagerActivity manager = controller.get();
        ApproveDetailsActivity detail = openWaiting(manager, "李娜");
        RecyclerView steps = detail.findViewById(R.id.rv_approve_process);
        String progress = texts(steps);
        assertTrue(progress, progress.contains("张伟") && progress.contains("待审批") && progress.contains("发起申请"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_handler).getVisibility());
        detail.findViewById(R.id.btn_pass).performClick();
        // Passing asks for confirmation in a dialog before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> detail.isFinishing());
        assertEquals("审批成功", lastToast());
        // The store records a passed application with status 1.
        assertEquals(1, stored(1).get("status").getAsInt());

        ApproveDetailsActivity second = openWaiting(manager, "王强");
        second.findViewById(R.id.btn_no_pass).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_confirm).performClick();
        // The empty reason is refused with a toast, and the same dialog stays open for the second
        // confirm.
        assertEquals("请输入不通过原因", lastToast());
        ((EditText) ask.findViewById(R.id.et_content)).setText("票据不全");
        ask.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> second.isFinishing());
        // A rejection stores status 2, and the reason goes to content.
        assertEquals(2, stored(2).get("status").getAsInt());
        assertEquals("票据不全", stored(2).get("content").getAsString());
        // nothing waits for 张伟 any more
        MyApproveActivity waiting = list(manager, "我的审批记录");
        waitFor(() -> rows(rv(waiting)).isEmpty());
        // Pausing and resuming makes the manager screen reload its tip, which then reads 0 or is
        // hidden.
        controller.pause().resume();
        RecyclerView grid = manager.findViewById(R.id.approvemanager_rv);
        waitFor(() -> "0".equals(((TextView) item(grid, "我的审批记录").findViewById(R.id.tv_tips)).getText().toString())
                || item(grid, "我的审批记录").findViewById(R.id.tv_tips).getVisibility() != View.VISIBLE);

        // 张伟's own application that 李娜 rejected: 修改 reopens the leave form with its values
        MyApproveActivity mine = list(manager, "我的申请记录");
        waitFor(() -> item(rv(mine), "审批未通过") != null);
        ApproveDetailsActivity rejected = detail(mine, "审批未通过");
        waitFor(() -> texts(rejected.findViewById(R.id.rv_approve_process)).contains("请补充病假证明"));
        TextView edit = rejected.findViewById(R.id.tv_right_text);
        assertEquals("修改", edit.getText().toString());
        edit.performClick();
        // Pressing 修改 starts the leave form already filled with the rejected application's values.
        LeaveApplyActivity form = open(LeaveApplyActivity.class);
        assertEquals("病假", ((CellView) form.findViewById(R.id.cv_leave_type)).getValue());
        assertEquals("感冒发烧", ((EditText) form.findViewById(R.id.et_leave_reason)).getText().toString());
        form.findViewById(R.id.btn_leave_submit).performClick();
        waitFor(() -> form.isFinishing());
        assertEquals("修改请假成功", lastToast());
        // The edit sends row 301 again. The test expects status 0 and the same approver id 2, with
        // no approver chosen again.
        assertEquals(0, stored(301).get("status").getAsInt());
        assertEquals(2, stored(301).get("approver_id").getAsInt());
    }

    // ---- leave ----

    @Test
    public void aLeaveApplicationWaitsForTheChosenApprover() throws InterruptedException, IOException {
        ActivityController<ApproveManagerActivity> controller = manager();
        ApproveManagerActivity manager = controller.get();
        press(manager.findViewById(R.id.approvemanager_rv), "请假申请");
        LeaveApplyActivity form = open(LeaveApplyActivity.class);
        // Waits for the four leave types to load, so the check that fails is the missing type and
        // not an unloaded list.
        waitFor(() -> form.getTypes().size() == 4);
        form.findViewById(R.id.btn_leave_submit).performClick();
        assertEquals("请选择请假类型", lastToast());

        form.findViewById(R.id.cv_leave_type).performClick();
        // Peeks so that answer can take the request afterwards.
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        PublicSelectActivity select = Robolectric.buildActivity(PublicSelectActivity.class, request).setup().get();
        press(select.findViewById(R.id.recyclerView), "事假");
        answer(form, select);
        for (int end : new int[]{R.id.cv_leave_starttime, R.id.cv_leave_endtime}) {
            form.findViewById(end).performClick();
            View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            if (end == R.id.cv_leave_endtime) { // today 上午 to today 下午
                // Only the end date turns its half-day wheel, to index 1. The start keeps the
                // half-day it opens with.
                calendar.findViewById(R.id.tv_calendar_time2).performClick();
                ((WheelView) calendar.findViewById(R.id.wheel_time)).setCurrentItem(1);
            }
            calendar.findViewById(R.id.tv_calendar_confirm).performClick();
        }
        ((EditText) form.findViewById(R.id.et_leave_reason)).setText("家中有事");
        form.findViewById(R.id.btn_leave_submit).performClick();
        assertEquals("请选择审批人", lastToast());

        JsonObject filed = file(form, R.id.btn_leave_submit, "新增请假成功");
        assertEquals(2, filed.get("apply_kind").getAsInt());
        assertEquals("事假", filed.get("apply_type").getAsString());
        assertEquals(1, filed.get("applicant_id").getAsInt());
        assertEquals(2, filed.get("approver_id").getAsInt());
        // A start on the first half and an end on the second half of the same day give 1.0 day.
        // timeend stores the end's wheel index, 1.
        assertEquals("1.0", filed.get("timelong").getAsString());
        assertEquals("1", filed.get("timeend").getAsString());

        newestOfMine(manager, "请假时间：1.0天");
        // its detail shows each end with its own half-day
        ApproveDetailsActivity detail = detail(newestOfMine(manager, "等待李娜审批"), "等待李娜审批");
        waitFor(() -> detail.findViewById(R.id.tv_leave_endtime) != null);
        String day = filed.get("datestart").getAsString();
        assertEquals(day + " 上午", ((TextView) detail.findViewById(R.id.tv_leave_starttime)).getText().toString());
        assertEquals(day + " 下午", ((TextView) detail.findViewById(R.id.tv_leave_endtime)).getText().toString());
        // and in 李娜's waiting list
        Request waiting = new Request.Builder().url(System.getProperty(Backend.HOST_PROPERTY, Backend.DEFAULT_HOST) + "/mfms/accraditation/appList")
                .header("edmsid", backend.store().tokenFor("13800000002"))
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"type\":\"2\"}")).build();
        try (Response answer = new OkHttpClient().newCall(waiting).execute()) {
            // The id's JSON text is appended, so this matches the number as it appears in the
            // answer body.
            assertTrue(answer.body().string().contains("\"id\":" + filed.get("id")));
        }
    }

    // ---- expenses ----

    @Test
    public void anExpenseClaimCarriesItsTypeAndAmount() throws InterruptedException {
        ApproveManagerActivity manager = manager().get();
        press(manager.findViewById(R.id.approvemanager_rv), "报销申请");
        AccountApplyActivity form = open(AccountApplyActivity.class);
        // Waits until the expense types were requested, then idles once so their answer fills the
        // form.
        assertTrue(backend.await("reimburseType/reimburseTypeList", 1, 10_000));
        waitFor(() -> true);
        form.findViewById(R.id.cv_account_type).performClick();
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        PublicSelectActivity select = Robolectric.buildActivity(PublicSelectActivity.class, request).setup().get();
        press(select.findViewById(R.id.recyclerView), "差旅费");
        answer(form, select);
        ((CellView) form.findViewById(R.id.cv_account_money)).getEtValue().setText("356.5");
        ((EditText) form.findViewById(R.id.et_account_detail)).setText("广州至深圳高铁往返");
        form.findViewById(R.id.btn_leave_submit).performClick();
        assertEquals("请选择审批人", lastToast());

        JsonObject filed = file(form, R.id.btn_leave_submit, "新增报销申请成功");
        assertEquals(5, filed.get("apply_kind").getAsInt());
        assertEquals("差旅费", filed.get("reimbuse_type").getAsString());
        assertEquals("356.5", filed.get("reimbuse_money").getAsString());

        newestOfMine(manager, "报销金额：356.5");
        // its detail shows what was filed
        ApproveDetailsActivity detail = Robolectric.buildActivity(ApproveDetailsActivity.class, new Intent()
                .putExtra("id", filed.get("id").getAsInt()).putExtra("type", 2)).setup().get();
        waitFor(() -> detail.findViewById(R.id.tv_accountdetail_type) != null
                && "差旅费".contentEquals(((TextView) detail.findViewById(R.id.tv_accountdetail_type)).getText()));
        assertEquals("广州至深圳高铁往返", ((TextView) detail.findViewById(R.id.tv_accountdetail_detail)).getText().toString());
    }

    // ---- going out ----

    /** Picks a time of today on the form's date-time dialog. */
    private static void pickTime(Activity form, int field, int hour, int minute) {
        form.findViewById(field).performClick();
        // The picker is the newest dialog, and its wheel indexes are used directly as the hour and
        // the minute.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_hour)).setCurrentItem(hour);
        ((WheelView) picker.findViewById(R.id.wv_minute)).setCurrentItem(minute);
        picker.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void goingOutRecordsItsPeriod() throws InterruptedException {
        ApproveManagerActivity manager = manager().get();
        press(manager.findViewById(R.id.approvemanager_rv), "外出申请");
        OutGoApplyActivity form = open(OutGoApplyActivity.class);
        pickTime(form, R.id.cv_outgo_starttime, 9, 0);
        pickTime(form, R.id.cv_outgo_endtime, 11, 30);
        // From 9:00 to 11:30 is 2 hours 30 minutes. The form shows 2小时30分, and out_timelong stores
        // it as 150 minutes (2 × 60 + 30).
        assertEquals("2小时30分", ((CellView) form.findViewById(R.id.cv_outgo_duration)).getValue());
        ((EditText) form.findViewById(R.id.et_outgo_reason)).setText("拜访鑫源批发部");
        JsonObject filed = file(form, R.id.btn_leave_submit, "新增外出成功");
        assertEquals(4, filed.get("apply_kind").getAsInt());
        assertEquals("150", filed.get("out_timelong").getAsString());

        newestOfMine(manager, "外出时长：2小时30分");
    }

    // ---- samples ----

    @Test
    public void aSampleRequestCarriesTheChosenGoods() throws InterruptedException {
        ApproveManagerActivity manager = manager().get();
        press(manager.findViewById(R.id.approvemanager_rv), "样品领用");
        ActivityController<GoodsApplyActivity> controller =
                Robolectric.buildActivity(GoodsApplyActivity.class, started(GoodsApplyActivity.class)).setup();
        GoodsApplyActivity form = controller.get();
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择商品", lastToast());

        form.findViewById(R.id.cv_goodsapply_selectgoods).performClick();
        ChooseGoodsActivity choose = open(ChooseGoodsActivity.class);
        RecyclerView goods = choose.findViewById(R.id.rv_choosegoods);
        waitFor(() -> item(goods, "试饮装") != null);
        press(goods, "试饮装");
        choose.findViewById(R.id.tv_choosegoods_ready).performClick();
        SelectedGoodsActivity selected = open(SelectedGoodsActivity.class);
        RecyclerView chosen = selected.findViewById(R.id.rv_selectedgoods);
        layout(chosen);
        // The plus button raises the picked good from one to two.
        chosen.getChildAt(0).findViewById(R.id.tv_selectedgoods_plus).performClick();
        layout(chosen);
        assertEquals("2", ((EditText) chosen.getChildAt(0).findViewById(R.id.et_selectedgoods_item_num)).getText().toString());
        selected.findViewById(R.id.tv_selectedgoods_confirm).performClick();
        controller.pause().resume();
        // The summary counts one kind of good, and 1.6 is the cost of the two pieces.
        assertEquals("1种商品，成本总金额1.6元", ((CellView) form.findViewById(R.id.cv_goodsapply_selectgoods)).getValue());
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择审批人", lastToast());

        JsonObject filed = file(form, R.id.btn_submit, "新增样品领用成功");
        assertEquals(1, filed.get("apply_kind").getAsInt());
        assertEquals(2, filed.get("goods_num").getAsInt());
        assertEquals("顺达柠檬汽水 试饮装 200ml",
                filed.getAsJsonArray("goodslist").get(0).getAsJsonObject().get("goods_name").getAsString());

        newestOfMine(manager, "申请商品：2个商品");
        // 李娜 opens it from her 审批管理, sees the goods and passes it
        ApproveDetailsActivity detail = openWaiting(signIn("13800000002").get(), "申请人：张伟");
        // The detail's goods list shows the quantity of two.
        waitFor(() -> item(detail.findViewById(R.id.rv_approvedetail_goods), "x2瓶") != null);
        detail.findViewById(R.id.btn_pass).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(detail::isFinishing);
        assertEquals("审批成功", lastToast());
        assertEquals(1, stored(filed.get("id").getAsInt()).get("status").getAsInt());
    }

    @Test
    public void aRejectedSampleRequestIsSentAgainWithTheGoodsPickedAgain() throws InterruptedException {
        ApproveManagerActivity manager = manager().get();
        press(manager.findViewById(R.id.approvemanager_rv), "样品领用");
        ActivityController<GoodsApplyActivity> controller =
                Robolectric.buildActivity(GoodsApplyActivity.class, started(GoodsApplyActivity.class)).setup();
        controller.get().findViewById(R.id.cv_goodsapply_selectgoods).performClick();
        ChooseGoodsActivity choose = open(ChooseGoodsActivity.class);
        waitFor(() -> item(choose.findViewById(R.id.rv_choosegoods), "试饮装") != null);
        press(choose.findViewById(R.id.rv_choosegoods), "试饮装");
        choose.findViewById(R.id.tv_choosegoods_ready).performClick();
        open(SelectedGoodsActivity.class).findViewById(R.id.tv_selectedgoods_confirm).performClick();
        controller.pause().resume();
        // The id is kept so the same row can be read after it is edited.
        int id = file(controller.get(), R.id.btn_submit, "新增样品领用成功").get("id").getAsInt();
        ApproveDetailsActivity detail = openWaiting(signIn("13800000002").get(), "申请人：张伟");
        detail.findViewById(R.id.btn_no_pass).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_content)).setText("要两瓶");
        ask.findViewById(R.id.btn_confirm).performClick();
        waitFor(detail::isFinishing);

        // 张伟 edits it, picks the goods again with the select-all box, two of them, and sends it
        ApproveDetailsActivity rejected = detail(newestOfMine(manager().get(), "申请商品：1个商品"), "申请商品");
        waitFor(() -> "修改".equals(((TextView) rejected.findViewById(R.id.tv_right_text)).getText().toString()));
        rejected.findViewById(R.id.tv_right_text).performClick();
        ActivityController<GoodsApplyActivity> edit =
                Robolectric.buildActivity(GoodsApplyActivity.class, started(GoodsApplyActivity.class)).setup();
        edit.get().findViewById(R.id.cv_goodsapply_selectgoods).performClick();
        ChooseGoodsActivity again = open(ChooseGoodsActivity.class);
        waitFor(() -> item(again.findViewById(R.id.rv_choosegoods), "试饮装") != null);
        // The select-all box picks every good in the list.
        again.findViewById(R.id.cb_choosegoods).performClick();
        again.findViewById(R.id.tv_choosegoods_ready).performClick();
        SelectedGoodsActivity selected = open(SelectedGoodsActivity.class);
        RecyclerView chosen = selected.findViewById(R.id.rv_selectedgoods);
        layout(chosen);
        chosen.getChildAt(0).findViewById(R.id.tv_selectedgoods_plus).performClick();
        selected.findViewById(R.id.tv_selectedgoods_confirm).performClick();
        edit.pause().resume();
        edit.get().findViewById(R.id.btn_submit).performClick();
        waitFor(edit.get()::isFinishing);
        assertEquals("修改样品领用成功", lastToast());
        // every good once, one of them twice, and the money of the lines
        JsonObject row = stored(id);
        double money = 0;
        for (JsonElement line : row.getAsJsonArray("goodslist")) {
            money += line.getAsJsonObject().get("money").getAsDouble();
        }
        assertTrue(row.toString(), row.getAsJsonArray("goodslist").size() > 1);
        // Every good was picked once and only the first line was raised by one, so goods_num is
        // the number of lines plus one. For example, three lines give 4.
        assertEquals(row.getAsJsonArray("goodslist").size() + 1, row.get("goods_num").getAsInt());
        // The stored total must equal the sum of the line amounts, within 0.001 for floating-point
        // sums.
        assertEquals(money, row.get("goods_money").getAsDouble(), 0.001);
    }

    @Test
    public void aSampleRequestForAClientNeedsARightPhone() {
        // The form is built directly, with no sign-in. Setting the goods summary by hand gets past
        // the goods check, so the phone check is the one that fails on the seven digits typed.
        GoodsApplyActivity form = Robolectric.buildActivity(GoodsApplyActivity.class).setup().get();
        ((CellView) form.findViewById(R.id.cv_goodsapply_selectgoods)).setValue("1种商品，成本总金额0.8元");
        chooseClient(form, R.id.cv_goodsapply_selectclient);
        ((CellView) form.findViewById(R.id.cv_goodsapply_receivername)).getEtValue().setText("陈建国");
        ((CellView) form.findViewById(R.id.cv_goodsapply_receiverphone)).getEtValue().setText("1391111");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确手机号", lastToast());
    }

    // ---- business trip ----

    @Test
    public void aBusinessTripRecordsWhereAndHowLong() throws InterruptedException {
        ActivityController<ApproveManagerActivity> controller = manager();
        // the city file that login fetched, which the place dialog reads
        File cities = new File(FileUtils.getDownloadFile(RuntimeEnvironment.getApplication()), "city.json");
        // The place dialog reads this file, so the test waits until the file has content.
        waitFor(() -> cities.length() > 0);
        ApproveManagerActivity manager = controller.get();
        press(manager.findViewById(R.id.approvemanager_rv), "出差申请");
        OutWorkApplyActivity form = open(OutWorkApplyActivity.class);
        for (int place : new int[]{R.id.cv_leaveplace, R.id.cv_arriveplace}) {
            // The press is retried until the place dialog shows its confirm button.
            waitFor(() -> {
                form.findViewById(place).performClick();
                return ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null;
            });
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        }
        for (int end : new int[]{R.id.cv_leave_starttime, R.id.cv_leave_endtime}) {
            form.findViewById(end).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_calendar_confirm).performClick();
        }
        ((EditText) form.findViewById(R.id.et_outwork_reason)).setText("参加广州糖酒会");
        JsonObject filed = file(form, R.id.btn_leave_submit, "新增出差成功");
        assertEquals(3, filed.get("apply_kind").getAsInt());
        // Both places are confirmed without turning the wheels, so the stored destination is the
        // dialog's default place.
        assertEquals("广东省 广州市 荔湾区", filed.get("destination").getAsString());
        // Both ends are confirmed as they open, which gives half a day.
        assertEquals("0.5", filed.get("business_timelong").getAsString());

        newestOfMine(manager, "出差天数：0.5天");
    }

    /** Chooses a client where the form asks for one (the client list answers with the row picked). */
    private static void chooseClient(Activity form, int field) {
        form.findViewById(field).performClick();
        ClientBean.ResultBean client = new ClientBean.ResultBean();
        client.setId(1);
        client.setUser_name("福满多超市");
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        // The client list is not opened. The request is taken, and a result with RESULT_OK and the
        // client in the "info" extra is handed back.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("info", client));
    }

    // ---- a client expense ----

    @Test
    public void aClientExpenseCarriesItsClassAndClient() throws InterruptedException {
        ApproveManagerActivity manager = manager().get();
        press(manager.findViewById(R.id.approvemanager_rv), "客户费用申请");
        ApproveAddActivity form = open(ApproveAddActivity.class);
        assertTrue(backend.await("applyType/applyTypeList", 1, 10_000));
        // Idles once after the type list was requested, so its answer fills the picker.
        waitFor(() -> true);
        form.findViewById(R.id.cv_expense_type).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_time)).setCurrentItem(1);
        picker.findViewById(R.id.tv_sure).performClick();
        chooseClient(form, R.id.cv_expense_client);
        ((CellView) form.findViewById(R.id.cv_expense_money)).getEtValue().setText("500");
        JsonObject filed = file(form, R.id.btn_leave_submit, "新增费用申请成功");
        assertEquals(0, filed.get("apply_kind").getAsInt());
        assertEquals("市场费用>试吃费", filed.get("apply_type").getAsString());
        assertEquals("福满多超市", filed.get("cust_username").getAsString());

        // The list row shows the typed 500 as 500.0 and adds the expense class.
        newestOfMine(manager, "申请金额：500.0元(市场费用>试吃费)");
    }

    // ---- a client activity ----

    @Test
    public void aClientActivityCarriesItsNameAndMoney() throws InterruptedException {
        ApproveManagerActivity manager = manager().get();
        press(manager.findViewById(R.id.approvemanager_rv), "客户活动申报");
        ClientActiveApplyActivity form = open(ClientActiveApplyActivity.class);
        chooseClient(form, R.id.cv_activeapply_client);
        ((CellView) form.findViewById(R.id.cv_activeapply_name)).getEtValue().setText("周末买一送一");
        ((CellView) form.findViewById(R.id.cv_activeapply_money)).getEtValue().setText("800");
        for (int end : new int[]{R.id.cv_leave_starttime, R.id.cv_leave_endtime}) {
            form.findViewById(end).performClick();
            // Each date dialog is confirmed with the date it opens on.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        }
        JsonObject filed = file(form, R.id.btn_leave_submit, "申请成功");
        // Each kind of application stores its own apply_kind code, and 6 is the code this test
        // expects for a client activity.
        assertEquals(6, filed.get("apply_kind").getAsInt());
        assertEquals("800", filed.get("activity_money").getAsString());

        newestOfMine(manager, "申请金额：800元");
    }
}
