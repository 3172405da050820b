/*
 * Exercises the sales-visit flows under Robolectric against a test backend whose store the tests
 * read and seed. Each UI test signs the salesperson in through the splash screen and opens a Home
 * item. It then drives the screens by clicking views found by their exact text, and checks toasts,
 * view state and the rows the store recorded. The request field is shared: requested sets it and
 * giveBack and some tests read it, so giveBack must follow the requested call for the same screen.
 * locate must run before a visit screen opens, and visit controllers opened through home are
 * collected so closeVisits destroys them after every test. The last tests skip the UI: one checks
 * the map assets against the map view's handler names, the other posts JSON straight to backend
 * endpoints.
 */
package com.sq.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sq.erp.activitys.SplashActivity;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.view.CellView;
import com.wt.base_library.view.ImageSelectView;
import com.wt.crm.visit.beans.MutiClientBeanResult;
import com.wt.crm.visit.ui.ChooseSalesmanActivity;
import com.wt.crm.visit.ui.ClientVisitActivity;
import com.wt.crm.visit.ui.MutiChooseClientActivity;
import com.wt.crm.visit.ui.PlanFragment;
import com.wt.crm.visit.ui.PlanListActivity;
import com.wt.crm.visit.ui.ShowPhotoActivity;
import com.wt.crm.visit.ui.ShowPhotoDetailActivity;
import com.wt.crm.visit.ui.VisitDetailActivity;
import com.wt.crm.visit.ui.VisitPlanActivity;
import com.wt.crm.visit.ui.VisitPlanDetailActivity;
import com.wt.crm.visit.ui.VisitRecordActivity;
import com.wt.order.inventory.ui.ShopGoodsActivity;
import com.wt.order.inventory.ui.ShopGoodsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/** The visit jobs: plans, check-in and leaving, display photos, records. */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest extends AppTest {
    /** The salesperson of start-data-visits.json, and a point 50 m from her client 201. */
    private static final String PHONE = "13800000201";
    private static final double[] AT_201 = {23.0290, 113.1110};
    /**
     * The point at which the visit screen is expected to pick client 202 as the one to visit; the
     * blocking-visit test opens its second screen here.
     */
    private static final double[] AT_202 = {23.0390, 113.1522};
    /**
     * The bytes written for every fake photo. Tests compare the length of each stored upload with
     * PHOTO.length, which shows the file reached the store whole.
     */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * The last for-result start that requested matched. It stays set between calls, so giveBack
     * answers whichever screen was matched most recently.
     */
    private ShadowActivity.IntentForResult request;
    /**
     * Controllers of ClientVisitActivity screens opened through home, kept only so closeVisits can
     * end them.
     */
    private final List<ActivityController<?>> visits = new ArrayList<>();

    /** Closes the visit screens (ClientVisitActivity sets the photo grids' mode until it closes). */
    @After
    public void closeVisits() {
        // JUnit runs @After even when a test fails, so a failed test still leaves no visit screen
        // alive for the next one.
        visits.forEach(ActivityController::destroy);
    }

    // ---- reaching the screens ----

    /** Main after the splash signs the salesperson in, and the screen its Home item opens. */
    private <T extends Activity> T fromHome(String title, Class<T> type) {
        return home(title, type).get();
    }

    /**
     * Signs in by seeding storage rather than using a login form, then opens the Home item with
     * the given title. It asserts the item started exactly the expected class and returns that
     * screen's controller, already created, started and resumed.
     */
    private <T extends Activity> ActivityController<T> home(String title, Class<T> type) {
        MMKV.mmkvWithID("LASTING").encode("IS_FIRST", false);
        MMKV.defaultMMKV().encode("token", backend.store().tokenFor(PHONE));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // a camera that an earlier visit's repeated click started late
        }
        forgetLastPress();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> MMKV.defaultMMKV().decodeString("USER_PERMISSION") != null); // Home and the screens read it
        MainActivity main = next(MainActivity.class);
        View[] item = new View[1];
        // One-element arrays let the lambdas passed to waitFor hand back the found value. menuItem
        // lays the view out again on each poll, because the list can fill after the first check.
        waitFor(() -> (item[0] = menuItem(main.getWindow().getDecorView(), title)) != null);
        item[0].performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails if the Home item led somewhere other than the expected screen, rather than
        // building the wrong activity.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Building from the started intent passes its extras through; setup then runs create,
        // start and resume.
        ActivityController<T> screen = Robolectric.buildActivity(type, started[0]).setup();
        // Only visit screens are kept, since closeVisits needs to destroy only those.
        if (screen.get() instanceof ClientVisitActivity) visits.add(screen);
        return screen;
    }

    /** The list item (of a RecyclerView, laid out) that shows the text. */
    private static View menuItem(View root, String text) {
        // A fixed 720-pixel-wide, exact layout makes the RecyclerViews create their child rows.
        // Without it getChildCount stays zero and no text is found.
        layout(root, 4000);
        View found = find(root, text);
        // Climbs from the matched TextView to the row that is a direct child of a RecyclerView,
        // where the adapter's click listener sits. If the text is not shown, find gives null and
        // so does this method.
        while (found != null && !(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static void layout(View view, int height) {
        // EXACTLY for both dimensions fixes the size regardless of what the view asks for, so
        // every list gets the same room.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }

    /** The first TextView under root that shows the text. */
    private static TextView find(View root, String text) {
        // Matches the whole text, so a view whose text only contains the string is not found. The
        // search is depth-first in child order, so the shallowest-leftmost match wins.
        return (TextView) first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view under root (itself included) that passes the test. */
    private static View first(View root, java.util.function.Predicate<View> test) {
        // Pre-order: the root is tested before its children, and a view that is not a ViewGroup
        // ends the search at itself.
        if (test.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView text(Activity activity, int id) {
        // The generic findViewById casts to TextView at the call site, so an id of another view
        // type fails with a ClassCastException.
        return activity.findViewById(id);
    }

    /** Opens the screen that from started for a result. */
    private <T extends Activity> T openForResult(Activity from, Class<T> type) {
        // Opens the screen with the very intent the caller started, so its extras match what the
        // app sent.
        return Robolectric.buildActivity(type, requested(from, type.getName())).setup().get();
    }

    /** The intent of the screen (by class name) that from started for a result, once it has. */
    private Intent requested(Activity from, String type) {
        // Each poll takes one start off the activity's queue, so earlier starts of other screens,
        // or starts whose intent has no component, are consumed and skipped until the named class
        // appears.
        waitFor(() -> (request = shadowOf(from).getNextStartedActivityForResult()) != null
                && request.intent.getComponent() != null && type.equals(request.intent.getComponent().getClassName()));
        return request.intent;
    }

    /** Hands the result the finished screen set back to the one that asked. */
    private void giveBack(Activity from, Activity done) {
        // The finishing flag shows the screen called finish after setting its result, which is
        // when the caller would get it.
        assertTrue(done.isFinishing());
        // Delivers the finished screen's result code and data to onActivityResult of from, matched
        // by the intent stored in request.
        shadowOf(from).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The device's location, as the LocationManager reports it, with the permissions granted. */
    private static void locate(double[] point) {
        Context app = RuntimeEnvironment.getApplication();
        // Grants both location permissions, so a permission check in the app passes and does not
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(point[0]);
        location.setLongitude(point[1]);
        // The fix carries the current clock as its time, so it reads as a fresh fix.
        location.setTime(System.currentTimeMillis());
        // The GPS provider is enabled and given this point as its last known location; the app
        // reads the point from here.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Taps the add tile of a photo grid (again, while the picker ignores taps that follow another
     * too fast) and answers the camera with one photo.
     */
    private static void takePhoto(Activity activity, View grid) throws IOException {
        // The grid is either a wrapper holding an rv_imageselect list or the RecyclerView itself,
        // so both kinds of caller can pass what they have.
        RecyclerView pictures = grid.findViewById(R.id.rv_imageselect) != null ? grid.findViewById(R.id.rv_imageselect) : (RecyclerView) grid;
        // Lays the grid out so its tiles exist; the add tile is expected to be the last child.
        layout(pictures, 400);
        // Discards the for-result starts made so far, so the loop below waits for the camera start
        // itself.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the screens started so far
        }
        ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
        // Each poll clears the dialog record, taps the add tile again and, when the source chooser
        // opens, picks its first option and closes it. The loop ends once a for-result start
        // appears, which covers taps the picker ignored.
        waitFor(() -> {
            ShadowDialog.reset();
            pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.iv_img).performClick();
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // 拍照
                ShadowDialog.getLatestDialog().dismiss();
            }
            return (camera[0] = shadowOf(activity).getNextStartedActivityForResult()) != null;
        });
        // nanoTime gives each photo its own cache file, so a second photo in one test does not
        // overwrite the first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".png");
        Files.write(file.toPath(), PHOTO);
        // Both path and real path point at the written file, so whichever one the screen reads
        // finds the photo bytes.
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        // PictureSelector.putIntentResult packs the media list into the result intent, which is
        // then delivered as a successful camera answer.
        shadowOf(activity).receiveResult(camera[0].intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    // ---- plans ----

    /** Fills a plan on the add screen: salesperson from the picker, the first two of her clients. */
    private VisitPlanActivity fillPlan(PlanListActivity list) {
        // Starts at the plan list's add button and fills the title, the content, one salesperson
        // and two clients. The plan is left unsubmitted so each caller chooses when to submit.
        list.findViewById(R.id.tv_addplan).performClick();
        VisitPlanActivity plan = next(VisitPlanActivity.class);
        plan.<CellView>findViewById(R.id.cv_visit_title).getEtValue().setText("佛山新品陈列检查");
        plan.<EditText>findViewById(R.id.et_visitplan_content).setText("检查新品上架和堆头");
        plan.findViewById(R.id.cv_visitplan_person).performClick();
        // The person cell starts the salesperson picker for a result; openForResult opens it with
        // that intent.
        ChooseSalesmanActivity salesman = openForResult(plan, ChooseSalesmanActivity.class);
        View[] me = new View[1];
        waitFor(() -> (me[0] = menuItem(salesman.findViewById(R.id.rv_choosesale), "赵敏")) != null);
        // The picker must also list the other salesperson, so the list is not filtered down to the
        // signed-in user alone.
        assertNotNull(menuItem(salesman.findViewById(R.id.rv_choosesale), "李娜"));
        me[0].performClick();
        giveBack(plan, salesman);
        // The cell shows the chosen name only after giveBack delivers the picker's result.
        assertEquals("赵敏", plan.<CellView>findViewById(R.id.cv_visitplan_person).getValue());
        plan.findViewById(R.id.cv_visitplan_client).performClick();
        MutiChooseClientActivity clients = openForResult(plan, MutiChooseClientActivity.class);
        RecyclerView rows = clients.findViewById(R.id.rv_mutiselect);
        waitFor(() -> menuItem(rows, "顺德好味餐厅") != null);
        // The client picker lists three clients, and two of them are tapped below.
        assertEquals(3, ((RecyclerView.Adapter<?>) rows.getAdapter()).getItemCount());
        menuItem(rows, "禅城惠民超市").performClick();
        menuItem(rows, "顺德好味餐厅").performClick();
        // The confirm button counts the selection against the limit of 20: two chosen reads as
        // 2/20.
        assertEquals("确定(2/20)", text(clients, R.id.tv_multiselect_confirm).getText().toString());
        clients.findViewById(R.id.tv_multiselect_confirm).performClick();
        giveBack(plan, clients);
        assertEquals("已选择2位", plan.<CellView>findViewById(R.id.cv_visitplan_client).getValue());
        return plan;
    }

    @Test
    public void aPlanIsSavedWithItsSalespersonPeriodAndClients() {
        PlanListActivity list = fromHome("拜访计划", PlanListActivity.class);
        VisitPlanActivity plan = fillPlan(list);
        // The voice button is expected to show a dialog saying voice input is not available here.
        plan.findViewById(R.id.iv_visitplan_voice).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "此处无法使用语音输入"));
        plan.findViewById(R.id.tv_visitplan_submit).performClick();
        // Submitting posts to the backend; the success toast arrives later, hence the wait.
        waitFor(() -> "新增计划成功".equals(lastToast()));
        assertTrue(plan.isFinishing());
        JsonObject saved = backend.store().rows("signin_plans").get(0);
        assertEquals("佛山新品陈列检查", saved.get("title").getAsString());
        // The plan belongs to the picked salesperson, employee 201.
        assertEquals(201, saved.get("employee_id").getAsInt());
        List<JsonObject> clients = backend.store().rows("plan_clients");
        assertEquals(2, clients.size());
        // The two clients are stored as separate rows, first 201 and then 203.
        assertEquals(201, clients.get(0).get("cust_id").getAsInt());
        assertEquals(203, clients.get(1).get("cust_id").getAsInt());
    }

    @Test
    public void emptyFieldsMoreThanSevenDaysOrTwentyClientsAreRefused() {
        PlanListActivity list = fromHome("拜访计划", PlanListActivity.class);
        list.findViewById(R.id.tv_addplan).performClick();
        VisitPlanActivity plan = next(VisitPlanActivity.class);
        // With everything empty, the title is the first field checked.
        plan.findViewById(R.id.tv_visitplan_submit).performClick();
        assertEquals("请输入拜访标题", lastToast());
        plan.<CellView>findViewById(R.id.cv_visit_title).getEtValue().setText("长期计划");
        plan.<EditText>findViewById(R.id.et_visitplan_content).setText("走访");
        // With a title and content but no clients, the client message comes next.
        plan.findViewById(R.id.tv_visitplan_submit).performClick();
        assertEquals("请选择客户", lastToast());
        plan.findViewById(R.id.ll_end).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The end-date dialog's first NumberPicker is taken as the year column.
        android.widget.NumberPicker year = (android.widget.NumberPicker) first(picker, v -> v instanceof android.widget.NumberPicker);
        // The change listener is called directly, because setting the picker's value in code does
        // not fire it. The end date moves one year later.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() + 1);
        find(picker, "确定").performClick();
        // The period check runs before the client check: clients are still empty, yet the 7-day
        // message appears. Nothing is saved.
        plan.findViewById(R.id.tv_visitplan_submit).performClick();
        assertEquals("开始时间与结束时间时长不超7天", lastToast());
        assertEquals(0, backend.store().rows("signin_plans").size());

        // Twenty preselected clients with ids 900 to 919, which are not among the store's clients,
        // so tapping a real client tries to add a twenty-first.
        ArrayList<MutiClientBeanResult> twenty = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            twenty.add(new MutiClientBeanResult(900 + i, "KH9" + i, "客户" + i, "", "", "", "", "", "", true));
        }
        // The client picker is built directly with the extras the plan screen would send, rather
        // than reaching 20 by tapping.
        MutiChooseClientActivity clients = Robolectric.buildActivity(MutiChooseClientActivity.class,
                new Intent(plan, MutiChooseClientActivity.class).putExtra("data", "201")
                        .putParcelableArrayListExtra("chooselist", twenty)).setup().get();
        RecyclerView rows = clients.findViewById(R.id.rv_mutiselect);
        waitFor(() -> menuItem(rows, "禅城惠民超市") != null);
        menuItem(rows, "禅城惠民超市").performClick();
        assertEquals("不能超过20个客户", lastToast());
        // The refused tap leaves the selection at exactly 20.
        assertEquals(20, clients.getChooselist().size());
    }

    @Test
    public void thePlanShowsOnItsDaysAndItsDetailLeadsToTheVisit() {
        // The location is set first, because the visit screen opened at the end of this test reads
        // it when it starts.
        locate(AT_201);
        PlanListActivity list = fromHome("拜访计划", PlanListActivity.class);
        fillPlan(list).findViewById(R.id.tv_visitplan_submit).performClick();
        waitFor(() -> "新增计划成功".equals(lastToast()));
        // The list's first fragment is the one holding the signed-in salesperson's own plans.
        PlanFragment mine = (PlanFragment) list.getFragments().get(0);
        RecyclerView plans = mine.requireView().findViewById(R.id.rv_planlist);
        waitFor(() -> menuItem(plans, "佛山新品陈列检查") != null);
        java.util.Calendar today = java.util.Calendar.getInstance();
        com.haibin.calendarview.Calendar day = new com.haibin.calendarview.Calendar();
        day.setYear(today.get(java.util.Calendar.YEAR));
        // The calendar library's months count from 1 while java.util.Calendar counts from 0, hence
        // the +1.
        day.setMonth(today.get(java.util.Calendar.MONTH) + 1);
        day.setDay(today.get(java.util.Calendar.DAY_OF_MONTH));
        // The fragment's map is keyed by the calendar day's string form, and today's key must
        // appear once the plan loads.
        waitFor(() -> mine.getMap().containsKey(day.toString()));
        // Exactly eight days are marked for the new plan.
        assertEquals(8, mine.getMap().size());
        View item = menuItem(plans, "佛山新品陈列检查");
        // Both clients of the plan are still unvisited.
        assertEquals("未拜访客户：2", ((TextView) item.findViewById(R.id.tv_planitem_no)).getText().toString());
        item.performClick();
        VisitPlanDetailActivity detail = next(VisitPlanDetailActivity.class);
        waitFor(() -> "计划拜访客户：2".equals(text(detail, R.id.tv_plandetail_plan).getText().toString()));
        assertEquals("检查新品上架和堆头", text(detail, R.id.tv_plandetail_content).getText().toString());
        View root = detail.getWindow().getDecorView();
        layout(root, 4000);
        assertNotNull(find(root, "未拜访客户(2)"));
        // The button that starts a visit opens the visit screen on the plan's first client.
        find(root, "立即拜访").performClick();
        ClientVisitActivity visit = next(ClientVisitActivity.class);
        waitFor(() -> "禅城惠民超市".equals(text(visit, R.id.tv_visit_client).getText().toString()));
        // The arrive button still shows, because no arrival has been recorded yet.
        assertEquals(View.VISIBLE, visit.findViewById(R.id.tv_visit_arrive).getVisibility());
    }

    // ---- the visit ----

    /** The visit screen from Home at the point, showing the client the replacement found. */
    private ActivityController<ClientVisitActivity> visitAt(double[] point, String client) {
        // The location must be set before home builds the screen, because the screen reads it
        // while starting.
        locate(point);
        ActivityController<ClientVisitActivity> screen = home("客户拜访", ClientVisitActivity.class);
        // Waits until the screen has chosen and named its client, which happens after it starts.
        waitFor(() -> client.equals(text(screen.get(), R.id.tv_visit_client).getText().toString()));
        return screen;
    }

    /** Arrives with a photo, and waits until the screen shows the arrival. */
    private ClientVisitActivity arrived(ActivityController<ClientVisitActivity> screen) throws IOException {
        ClientVisitActivity visit = screen.get();
        arrive(visit);
        // The arrival details show only after the backend accepts the arrival.
        waitFor(() -> visit.findViewById(R.id.ll_visit_arrivedetail).getVisibility() == View.VISIBLE);
        return visit;
    }

    /** Arrives with a photo. */
    private void arrive(ClientVisitActivity visit) throws IOException {
        visit.findViewById(R.id.tv_visit_arrive).performClick();
        // The photo goes into the arrive popup's grid.
        takePhoto(visit, visit.getDaodaPop().getIv_select());
        // The confirm tap waits until the grid holds an uploaded photo URL; tapping earlier gets
        // the refusal the arrival test checks.
        waitFor(() -> !visit.getDaodaPop().getIv_select().getUrls().isEmpty());
        visit.getDaodaPop().getTv_visitleave_confirm().performClick();
    }

    /** Leaves with a photo and the remark, through the popup given. */
    private void leave(ClientVisitActivity visit, com.wt.crm.views.VisitLeavePop pop, String remark) throws IOException {
        takePhoto(visit, pop.getIv_select());
        // Exactly one photo must be in the leave popup's grid before the remark is typed and the
        // confirm tap is sent.
        waitFor(() -> pop.getIv_select().getUrls().size() == 1);
        pop.getEt_visitleave().setText(remark);
        pop.getTv_visitleave_confirm().performClick();
        // Leaving is confirmed by its toast, after the backend has stored it.
        waitFor(() -> "离开成功".equals(lastToast()));
    }

    @Test
    public void arrivingAtTheNearestClientNeedsAPhotoAndUnlocksTheActions() throws IOException {
        ActivityController<ClientVisitActivity> screen = visitAt(AT_201, "禅城惠民超市");
        ClientVisitActivity visit = screen.get();
        // The visit screen's WebView loads the bundled map page.
        assertEquals("file:///android_asset/map.html",
                shadowOf((android.webkit.WebView) visit.findViewById(R.id.webView)).getLastLoadedUrl());
        // Before arrival the display-photo tile is refused with a toast and opens nothing.
        menuItem(visit.findViewById(R.id.rv_visit), "陈列拍照").performClick();
        assertEquals("点击抵达后才可开始", lastToast());
        // Confirming an arrival without a photo is refused and writes no signin row.
        visit.findViewById(R.id.tv_visit_arrive).performClick();
        visit.getDaodaPop().getTv_visitleave_confirm().performClick();
        assertEquals("请先拍照再抵达", lastToast());
        assertEquals(0, backend.store().rows("signins").size());
        arrived(screen);
        // After arrival the arrive button is gone for good on this screen.
        assertEquals(View.GONE, visit.findViewById(R.id.tv_visit_arrive).getVisibility());
        JsonObject signin = backend.store().rows("signins").get(0);
        assertEquals(201, signin.get("cust_id").getAsInt());
        assertEquals(201, signin.get("employee_id").getAsInt());
        // The latitude is stored as a string without the trailing zero of 23.0290.
        assertEquals("23.029", signin.get("lat").getAsString());
        assertEquals(0.06, signin.get("arrive_distance").getAsDouble(), 0.0001);
        // The arrival photo is kept as a file in the store, named by the signin's arrive_pic
        // field.
        assertEquals(PHOTO.length, backend.store().file(signin.get("arrive_pic").getAsString()).length);
        assertEquals("偏离客户0.06公里", text(visit, R.id.tv_visit_dis).getText().toString());
        // After arrival the same tile opens the display-photo screen instead of the toast.
        menuItem(visit.findViewById(R.id.rv_visit), "陈列拍照").performClick();
        next(ShowPhotoActivity.class);
    }

    @Test
    public void farFromEveryClientThePickerOpensAndItsClientIsVisited() {
        // A point far from every client, so the screen finds no client to pick by distance.
        locate(new double[]{30.0, 120.0});
        ClientVisitActivity visit = fromHome("客户拜访", ClientVisitActivity.class);
        // The screen then asks the client list for a result, with flag 1 and the location extra
        // set to true.
        requested(visit, "com.wt.crm.client.ui.ClientListActivity");
        assertEquals(1, request.intent.getIntExtra("flag", 0));
        assertTrue(request.intent.getBooleanExtra("location", false));
        // Only the id is filled in; the screen is expected to load the client's name for id 202 by
        // itself.
        ClientBean.ResultBean chosen = new ClientBean.ResultBean();
        chosen.setId(202);
        shadowOf(visit).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("info", chosen));
        waitFor(() -> "南海佳家便利店".equals(text(visit, R.id.tv_visit_client).getText().toString()));
    }

    @Test
    public void leavingStoresTheTimeRemarksAndPhotos() throws IOException {
        ClientVisitActivity visit = arrived(visitAt(AT_201, "禅城惠民超市"));
        visit.findViewById(R.id.tv_visit_leave).performClick();
        // Confirming a leave without a photo is refused.
        visit.getLeavePop().getTv_visitleave_confirm().performClick();
        assertEquals("请先拍照再离开", lastToast());
        leave(visit, visit.getLeavePop(), "新品已上架，补货两箱");
        JsonObject signin = backend.store().rows("signins").get(0);
        assertEquals(1, signin.get("is_leave").getAsInt());
        assertFalse(signin.get("leave_time").getAsString().isEmpty());
        assertEquals("新品已上架，补货两箱", signin.get("remark").getAsString());
        // Leaving records the summary link in relate.
        assertEquals("拜访总结", signin.get("relate").getAsString());
        assertEquals(PHOTO.length, backend.store().file(signin.get("pic").getAsString()).length);
    }

    @Test
    public void aVisitNotLeftBlocksAnotherUntilItIsLeft() throws IOException {
        // The first visit is arrived at and not left, which sets up the block.
        arrived(visitAt(AT_201, "禅城惠民超市"));
        ClientVisitActivity second = visitAt(AT_202, "南海佳家便利店").get();
        // Arriving at the second client first checks for an unfinished visit and shows a confirm
        // dialog instead of signing in.
        arrive(second);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认离开") != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog names the client left unfinished, and no second signin row exists yet.
        assertNotNull(find(dialog, "禅城惠民超市客户拜访未离开，确认离开后才能拜访其他客户，确认离开吗？"));
        assertEquals(1, backend.store().rows("signins").size());
        find(dialog, "确认离开").performClick();
        // Confirming opens the second leave popup, and leaving through it closes the first visit's
        // signin with this remark.
        leave(second, second.getLeavePop2(), "改日再访");
        JsonObject first = backend.store().rows("signins").get(0);
        assertEquals(1, first.get("is_leave").getAsInt());
        assertEquals("改日再访", first.get("remark").getAsString());
        // With the first visit left, arriving again now stores a second signin, for client 202.
        arrive(second);
        waitFor(() -> backend.store().rows("signins").size() == 2);
        assertEquals(202, backend.store().rows("signins").get(1).get("cust_id").getAsInt());
    }

    // ---- display photos ----

    @Test
    public void displayPhotosAreAddedShownAndEdited() throws IOException {
        ActivityController<ClientVisitActivity> screen = visitAt(AT_201, "禅城惠民超市");
        ClientVisitActivity visit = arrived(screen);
        menuItem(visit.findViewById(R.id.rv_visit), "陈列拍照").performClick();
        ShowPhotoActivity add = next(ShowPhotoActivity.class);
        assertEquals("禅城惠民超市", add.<CellView>findViewById(R.id.cv_photo_client).getValue());
        // Submitting display photos without any image is refused.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传图片", lastToast());
        RecyclerView kinds = add.findViewById(R.id.rv_photo);
        // The kinds list is laid out, its first take-photo row tapped, and laid out again so the
        // grid that the tap shows has its tiles.
        layout(kinds, 3000);
        kinds.getChildAt(0).findViewById(R.id.ll_takephoto).performClick();
        layout(kinds, 3000);
        // The photo goes into the grid inside the first kind's row.
        takePhoto(add, kinds.getChildAt(0).findViewById(R.id.rv_photo));
        // The upload is done when the first kind's data list holds one entry.
        waitFor(() -> add.getMlist().get(0).getDatas().size() == 1);
        add.<EditText>findViewById(R.id.et_remark).setText("货架整齐");
        add.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "新增陈列拍照成功".equals(lastToast()));
        JsonObject photo = backend.store().rows("signin_photos").get(0);
        // The photo file is stored under the shelves field.
        assertEquals(PHOTO.length, backend.store().file(photo.get("shelves").getAsString()).length);
        // The signin row gets the new photo row's id, which links the visit to its display photos.
        assertEquals(photo.get("id"), backend.store().rows("signins").get(0).get("photo_id"));

        // Pausing and resuming makes the screen reload, and tile 2 (the display-photo tile) is
        // ticked once it has.
        screen.pause().resume();
        waitFor(() -> visit.getMlist().get(2).isChecked());
        // With a photo record present, the tile now opens the detail screen instead of the editor.
        menuItem(visit.findViewById(R.id.rv_visit), "陈列拍照").performClick();
        ShowPhotoDetailActivity shown = next(ShowPhotoDetailActivity.class);
        waitFor(() -> "禅城惠民超市".equals(text(shown, R.id.tv_showphoto_name).getText().toString()));
        assertEquals("货架整齐", text(shown, R.id.tv_showphoto_remarks).getText().toString());
        assertEquals(1, shown.<ImageSelectView>findViewById(R.id.isv_showphoto_singin).getUrls().size());
        // The edit button opens the editor with the stored remark filled in.
        find(shown.getWindow().getDecorView(), "修改").performClick();
        ShowPhotoActivity edit = next(ShowPhotoActivity.class);
        assertEquals("货架整齐", edit.<EditText>findViewById(R.id.et_remark).getText().toString());
        edit.<EditText>findViewById(R.id.et_remark).setText("货架整齐，堆头待补");
        edit.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "修改陈列拍照成功".equals(lastToast()));
        // The edit updates the same row rather than adding a second one.
        assertEquals("货架整齐，堆头待补", backend.store().rows("signin_photos").get(0).get("remarks").getAsString());
    }

    // ---- a placement report from the visit's grid ----

    @Test
    public void aPlacementFiledFromAVisitTicksItsTileAndOpensItsDetail() throws IOException {
        // Seeds the store with the goods the inventory report expects.
        com.wt.order.InventoryTest.onlyTheMainGoods(backend);
        ActivityController<ClientVisitActivity> screen = visitAt(AT_201, "禅城惠民超市");
        ClientVisitActivity visit = arrived(screen);
        menuItem(visit.findViewById(R.id.rv_visit), "铺货上报").performClick();
        ShopGoodsActivity shop = next(ShopGoodsActivity.class);
        // Files a report for the given goods with quantity 6 and the given remark, and waits for
        // its success toast.
        com.wt.order.InventoryTest.reportGoods(shop.getFragments(), shop.getAlllist(), "饼干", "6", "端架陈列", "铺货上报成功");
        JsonObject stored = backend.store().rows("shop_reports").get(0);
        JsonObject signin = backend.store().rows("signins").get(0);
        // The report and the signin point at each other: the report holds the signin id and the
        // signin holds the report id.
        assertEquals(signin.get("id").getAsString(), stored.get("signin_id").getAsString());
        assertEquals(stored.get("id"), signin.get("goodshop_id"));

        screen.pause().resume();
        // After the screen reloads, tile 1, the placement tile, is ticked.
        waitFor(() -> visit.getMlist().get(1).isChecked());
        menuItem(visit.findViewById(R.id.rv_visit), "铺货上报").performClick();
        ShopGoodsDetailActivity detail = next(ShopGoodsDetailActivity.class);
        waitFor(() -> "端架陈列".equals(text(detail, R.id.tv_shopgoods_remaks).getText().toString()));
        assertEquals("禅城惠民超市", text(detail, R.id.tv_shopgoods_name).getText().toString());
        assertEquals(1, detail.<ImageSelectView>findViewById(R.id.isv_shopdetail).getUrls().size()); // the arrival photo
        // The detail lists the reported goods with the quantity 6.
        assertNotNull(menuItem(detail.getWindow().getDecorView(), "x 6袋"));
        // 修改 opens the report again, after the finished one
        find(detail.getWindow().getDecorView(), "修改").performClick();
        ShopGoodsActivity edit = next(ShopGoodsActivity.class);
        // The editor's first fragment holds the remark field, which must be filled in from the
        // stored report.
        EditText remark = edit.getFragments().get(0).requireView().findViewById(R.id.et_inventoryreprot);
        waitFor(() -> "端架陈列".equals(remark.getText().toString()));
    }

    // ---- records ----

    @Test
    public void theRecordsShowTheVisitAndItsDetailWithItsLinks() throws IOException {
        ClientVisitActivity visit = arrived(visitAt(AT_201, "禅城惠民超市"));
        visit.findViewById(R.id.tv_visit_leave).performClick();
        leave(visit, visit.getLeavePop(), "客户要求下周送货");
        // Writes link fields onto signin row 1, the only visit stored so far: three relate labels,
        // an order id of 7 and a money id of 9.
        JsonObject links = new JsonObject();
        links.addProperty("relate", "拜访总结,统计缺货,客户费用申请");
        links.addProperty("dxorder_id", 7);
        links.addProperty("money_id", 9);
        backend.store().update("signins", 1, links);

        VisitRecordActivity records = fromHome("拜访记录", VisitRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_visit);
        View[] row = new View[1];
        // The records list shows the visit under its client's name; tapping the row opens the
        // detail.
        waitFor(() -> (row[0] = menuItem(list, "禅城惠民超市")) != null);
        row[0].performClick();
        VisitDetailActivity detail = next(VisitDetailActivity.class);
        waitFor(() -> "禅城惠民超市".equals(text(detail, R.id.tv_visitdetail_name).getText().toString()));
        assertEquals("客户要求下周送货", text(detail, R.id.tv_visitdetail_summary).getText().toString());
        // The detail names the visiting salesperson.
        assertEquals("拜访人员：赵敏", text(detail, R.id.tv_visitdetail_visitperson).getText().toString());
        // The detail shows the leave photo.
        assertEquals(1, detail.<ImageSelectView>findViewById(R.id.isv).getUrls().size());
        View root = detail.getWindow().getDecorView();
        // Lays the detail out so its link rows exist to be found.
        layout(root, 3000);
        ((View) find(root, "统计缺货").getParent()).performClick();
        // The order link starts the web screen with the order-detail URL built from id 7 and the
        // suffix /true.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.sq.erp.activitys.WebActivity", web.getComponent().getClassName());
        assertEquals(com.wt.base_library.utils.BaseUrlConst.SALES_ORDER_DETAIL + "7/true", web.getStringExtra("url"));
        ((View) find(root, "客户费用申请").getParent()).performClick();
        Intent approval = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The money link starts the approval detail with id 9.
        assertEquals("com.sq.erp.approve.ui.ApproveDetailsActivity", approval.getComponent().getClassName());
        assertEquals(9, approval.getIntExtra("id", 0));
    }

    // ---- the map pages ----

    /** Each page loads the script, and the script registers every handler the map view calls. */
    @Test
    public void theMapPagesAnswerEachHandlerTheMapViewCalls() throws IOException, IllegalAccessException {
        // The asset paths are relative to the working directory, so this test reads the module's
        // source files rather than packaged assets.
        String script = new String(Files.readAllBytes(new File("src/main/assets/map.js").toPath()), "UTF-8");
        // Both map pages must load the shared script, so one check of the script covers both.
        for (String page : new String[]{"map.html", "track_map.html"}) {
            assertTrue(page, new String(Files.readAllBytes(new File("src/main/assets/" + page).toPath()), "UTF-8")
                    .contains("<script src=\"map.js\"></script>"));
        }
        int handlers = 0;
        // Reads TDiTuView's constants by reflection, so adding a constant there without a matching
        // entry in the script fails here. f.get(null) needs the fields to be static.
        for (java.lang.reflect.Field f : com.sq.tmap.TDiTuView.class.getDeclaredFields()) {
            if (f.getName().startsWith("CALLBACK_")) {
                f.setAccessible(true);
                // Each callback name must appear as an entry indented by exactly eight spaces and
                // written as name: answer(.
                assertTrue(f.getName(), script.contains("        " + f.get(null) + ": answer("));
                handlers++;
            } else if (f.getName().startsWith("HANDLER_") && !"HANDLER_DEFAULT".equals(f.getName())) {
                f.setAccessible(true);
                assertTrue(f.getName(), script.contains("callHandler('" + f.get(null) + "'"));
            }
        }
        // Only callbacks are counted; a thirteenth-callback check catches one added or removed
        // without updating this count.
        assertEquals(13, handlers);
    }

    // ---- the replacement's rules ----

    /** Posts the JSON to an endpoint as the salesperson; the answer's envelope. */
    private JsonObject post(String endpoint, String json) throws IOException {
        // Calls the backend directly at the host from the system property or the default, under
        // /mfms/, with the salesperson's token in the edmsid header.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(System.getProperty(Backend.HOST_PROPERTY, Backend.DEFAULT_HOST) + "/mfms/" + endpoint)
                .header("edmsid", backend.store().tokenFor(PHONE))
                .post(okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json"))).build();
        // try-with-resources closes the response and its body; the whole envelope is parsed and
        // returned.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void repeatedPlansShowOnEachRunAndRecordsFilterByPersonClientAndDates() throws IOException {
        java.time.LocalDate today = java.time.LocalDate.now();
        StringBuilder clients = new StringBuilder("{\"cust_id\":201,\"sort\":0}");
        // A cycling plan every 3 days from today until today plus 7. Its runs fall on today,
        // today+3 and today+6; today+9 is past the end.
        String plan = "{\"title\":\"巡店\",\"content\":\"每三天一次\",\"employee_id\":\"201\",\"datestart\":\"" + today
                + " 09:00\",\"dateend\":\"" + today + " 18:00\",\"is_cycle\":1,\"interval\":\"3\",\"dateover\":\"" + today.plusDays(7)
                + "\",\"custList\":[";
        assertEquals(1, post("signinPlan/addSigninplan", plan + clients + "]}").get("status").getAsInt());
        JsonObject days = post("signinPlan/appGetSigninMasterPlanForSchdule", "{\"employee_id\":201}").getAsJsonObject("data");
        // The schedule's keys must be exactly those three days, no more.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(today.toString(), today.plusDays(3).toString(), today.plusDays(6).toString())), days.keySet());
        // Appends 20 more entries, so the next request has 21 clients and is refused.
        for (int i = 1; i <= 20; i++) clients.append(",{\"cust_id\":201,\"sort\":").append(i).append('}');
        assertEquals("不能超过20个客户", post("signinPlan/addSigninplan", plan + clients + "]}").get("msg").getAsString());

        // Three signins: employee 201 today, employee 2 today, and employee 201 nine days ago with
        // a different user_sn.
        String[][] visits = {{"201", "KH0201", today + " 10:00:00"}, {"2", "KH0201", today + " 11:00:00"}, {"201", "KH0202", today.minusDays(9) + " 10:00:00"}};
        for (String[] v : visits) {
            JsonObject row = com.google.gson.JsonParser.parseString("{\"company_id\":1001,\"employee_id\":" + v[0] + ",\"department_id\":3,\"user_sn\":\""
                    + v[1] + "\",\"create_time\":\"" + v[2] + "\",\"is_leave\":0}").getAsJsonObject();
            backend.store().insert("signins", row);
        }
        // With no filter, all three rows count.
        assertEquals(3, post("signin/GetSigninLog", "{\"page\":1,\"limit\":20}").getAsJsonObject("data").get("total").getAsInt());
        // The customer_id filter gives two rows, and only the employee_id 201 rows fit this count
        // together with the dated count of one below: two rows, one of them today.
        assertEquals(2, post("signin/GetSigninLog", "{\"customer_id\":\"201\"}").getAsJsonObject("data").get("total").getAsInt());
        assertEquals(1, post("signin/GetSigninLog", "{\"customer_id\":\"201\",\"recorddate\":\"" + today + " - " + today
                + "\"}").getAsJsonObject("data").get("total").getAsInt());
        // Filtering by user_sn KH0202 finds only the row from nine days ago.
        assertEquals(1, post("signin/GetSigninLog", "{\"user_sn\":\"KH0202\"}").getAsJsonObject("data").get("total").getAsInt());
        // With pages of size one, the second page holds the row with id 2.
        assertEquals(2, post("signin/GetSigninLog", "{\"page\":2,\"limit\":1}").getAsJsonObject("data").getAsJsonArray("result")
                .get(0).getAsJsonObject().get("id").getAsInt());
    }
}
