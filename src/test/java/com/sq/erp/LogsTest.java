/*
 * Exercises the log screens and a schedule entry opened from a push, through the real activities
 * under Robolectric with native graphics and a fixed screen size. The static helpers, also used by
 * AttendTest, sign a staff member in by storing a token before the splash starts, find Home menu
 * items, and read any RecyclerView as rows of visible texts. logs() opens the log list from Home
 * and keeps its controller in logsScreen, so a later step can deliver a new intent to that same
 * instance. Pushes are simulated by handing a NotificationMessage straight to JPushReceiver.
 */
package com.sq.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.sq.erp.activitys.SplashActivity;
import com.sq.erp.push.JPushReceiver;
import com.tencent.mmkv.MMKV;
import com.wt.logandpunch.model_log.ui.log.AddLogActivity;
import com.wt.logandpunch.model_log.ui.log.LogDetailActivity;
import com.wt.logandpunch.model_log.ui.log.LogsListActivity;
import com.wt.logandpunch.model_log.ui.log.ScheduleDetailActivity;
import com.wt.logandpunch.model_log.ui.log.WriteLogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.NotificationMessage;

/** Logs from Home 日志, and a schedule entry opened by its push. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LogsTest extends AppTest {

    // ---- reaching the screens (shared with AttendTest) ----

    /** Main, opened by the launcher with the staff member's stored token. */
    static MainActivity main(AppTest test, String phone) {
        // The first-launch flag and the token must be in MMKV before the splash is built, because
        // setup() runs its onCreate immediately.
        MMKV.mmkvWithID("LASTING").encode("IS_FIRST", false);
        MMKV.defaultMMKV().encode("token", test.backend.store().tokenFor(phone));
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> MMKV.defaultMMKV().decodeString("USER_PERMISSION") != null); // as an earlier sign-in left it
        MainActivity main = next(MainActivity.class);
        // Home fills its menu asynchronously, so callers get Main only once the 日志 item can be
        // found.
        waitFor(() -> item(main, "日志") != null);
        return main;
    }

    /** Presses the Home item with the title. */
    static void press(MainActivity main, String title) {
        View item = item(main, title);
        // The title is the assertion message, so a failure names the missing item.
        assertNotNull(title, item);
        item.performClick();
    }

    /**
     * Returns the row view of a nested list whose tv_name equals the title exactly, or null when
     * no group holds it. Each list is laid out first because it has no child views before that.
     */
    private static View item(MainActivity main, String title) {
        RecyclerView groups = main.findViewById(R.id.recyclerView);
        layout(groups);
        for (int i = 0; i < groups.getChildCount(); i++) {
            RecyclerView list = groups.getChildAt(i).findViewById(R.id.recyclerView);
            if (list == null) continue;
            layout(list);
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView name = list.getChildAt(j).findViewById(R.id.tv_name);
                if (name != null && title.equals(name.getText().toString())) return list.getChildAt(j);
            }
        }
        return null;
    }

    static void layout(View view) {
        // EXACTLY specs give a 720 by 5000 pixel box, tall enough for every row the tests expect
        // to get a child view. Rows that fall beyond that height would not be seen by these
        // helpers.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 5000);
    }

    /** The texts a list shows, row by row (each row's texts joined by "|"). */
    static List<String> rows(RecyclerView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Skips the adapter's load-more footer, so row counts include only data rows.
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == BaseQuickAdapter.LOADING_VIEW) continue;
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Walks the view tree depth first and appends each visible, non-empty TextView text followed
     * by "|". A hidden group returns before recursing, so its children are left out too. For
     * example, a row with the visible texts "周报" and "x" gives "周报|x|".
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        // Uses the children as they are currently laid out, without calling layout. The failure
        // message goes through rows(), which also lays the list out.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            if (row.toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + rows(list));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- logs ----

    /** The log list opened from Home, kept to be brought back as its launch mode brings it. */
    private ActivityController<LogsListActivity> logsScreen;

    private LogsListActivity logs() {
        press(main(this, "13800000001"), "日志");
        // A one-element array lets the lambda store the intent, because locals captured by a
        // lambda must be effectively final.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Building from the intent Home started gives the list the same extras it gets in the app.
        // Keeping the controller lets newIntent reach this instance later.
        logsScreen = Robolectric.buildActivity(LogsListActivity.class, opened[0]).setup();
        LogsListActivity logs = logsScreen.get();
        // The first tab the list shows holds three rows with this backend's data.
        waitFor(() -> rows(list(logs)).size() == 3);
        return logs;
    }

    private static RecyclerView list(LogsListActivity logs) {
        return logs.findViewById(R.id.rcv_log);
    }

    private void tab(LogsListActivity logs, String title, int rows) {
        TabLayout tabs = logs.findViewById(R.id.tb);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the tab's CharSequence with the String, whatever class the
            // text has.
            if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // Rethrows a timeout with the tab title and the rows actually shown, so a failure is
        // readable.
        try { waitFor(() -> rows(list(logs)).size() == rows); } catch (AssertionError e) {
            throw new AssertionError(title + ": " + rows(list(logs)));
        }
    }

    @Test
    public void aWeeklyLogIsStoredWithItsWriterAndShowsInMyLogsOfTheSameList() throws Exception {
        LogsListActivity logs = logs();
        logs.findViewById(R.id.tv_head_righttext).performClick();
        AddLogActivity add = next(AddLogActivity.class);
        add.findViewById(R.id.tv_weeklog).performClick();
        WriteLogActivity write = next(WriteLogActivity.class);
        assertEquals("写周报", text(write, R.id.tv_head_title));

        // An empty summary is refused locally with a toast; the next submit likewise refuses an
        // empty plan.
        write.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写本周工作总结", lastToast());
        ((EditText) write.findViewById(R.id.et_todaylog)).setText("走访城北客户五家");
        write.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写下周工作计划", lastToast());
        // The table still holds only its three existing rows, so neither refused submit reached
        // the backend.
        assertEquals(3, backend.store().rows("work_reports").size());

        ((EditText) write.findViewById(R.id.et_tomorrowlog)).setText("推进福满多超市的新品进场");
        ((EditText) write.findViewById(R.id.et_feeling)).setText("先约时间再上门");
        write.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "提交成功".equals(lastToast()));
        // The new report is looked up as id 4, following the three existing rows.
        JsonObject stored = backend.store().row("work_reports", 4);
        assertEquals(1, stored.get("customer_id").getAsInt());
        assertEquals("张伟", stored.get("employee_name").getAsString());
        // Type 2 is the value the weekly form stores.
        assertEquals(2, stored.get("type").getAsInt());
        assertEquals("先约时间再上门", stored.get("experience").getAsString());
        assertTrue(write.isFinishing());

        // the list is singleTask: the open one comes back with the intent (the host starts none), on 我的日志
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogsListActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(again.getComponent(), 0).launchMode);
        // Delivers the intent to the existing instance, as Android does for a singleTask activity,
        // instead of building a second list.
        logsScreen.newIntent(again);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // the tab is selected after 100 ms
        TabLayout tabs = logs.findViewById(R.id.tb);
        waitFor(() -> "我的日志".contentEquals(tabs.getTabAt(tabs.getSelectedTabPosition()).getText())
                && rows(list(logs)).size() == 2 && rows(list(logs)).get(0).startsWith("周报|")); // my logs show no writer
        screenshot(logs, "logs");
        // The row itself is the assertion message, so a failure shows what the row contained.
        assertTrue(rows(list(logs)).get(0), rows(list(logs)).get(0).contains("|下周工作计划：推进福满多超市的新品进场|"));
    }

    @Test
    public void theTabsShowTheirLogsAndALogIsCommentedOnAndMyOwnDeleted() throws IOException {
        LogsListActivity logs = logs();
        tab(logs, "下级日志", 2);
        // The second row of this tab is a colleague's daily log, whose title carries the writer's
        // name.
        assertTrue(rows(list(logs)).get(1).startsWith("日报 - 李娜|"));
        tab(logs, "@我的", 1);
        row(list(logs), "日报 - 李娜").performClick();
        LogDetailActivity detail = next(LogDetailActivity.class);
        // A colleague's log shows no head-right action, while the user's own monthly log further
        // down shows 删除.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_head_righttext).getVisibility());
        detail.findViewById(R.id.tv_detail_comment).performClick();
        // The comment box is a PopupWindow rather than an activity, so it is taken from the shadow
        // application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.tv_send).performClick();
        // Sending with an empty box is refused locally, before any request.
        assertEquals("请添加评论", lastToast());
        ((EditText) pop.findViewById(R.id.et_comment)).setText("回款要抓紧");
        pop.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "评论成功".equals(lastToast()));
        // The first stored comment points at report 1, the log opened from the @我的 tab.
        JsonObject comment = backend.store().rows("work_report_comments").get(0);
        assertEquals(1, comment.get("report_id").getAsInt());
        assertEquals("张伟", comment.get("from_name").getAsString());
        RecyclerView comments = detail.findViewById(R.id.rlv_comment);
        // The comment list then holds two rows, and the second shows the signed-in writer and the
        // text just sent.
        waitFor(() -> rows(comments).size() == 2 && rows(comments).get(1).contains("张伟|") && rows(comments).get(1).contains("回款要抓紧"));

        screenshot(detail, "log-detail");
        // Switches tabs on the list activity built earlier, which stays alive while the detail
        // screens are open.
        tab(logs, "我的日志", 1);
        waitFor(() -> rows(list(logs)).toString().contains("月报"));
        row(list(logs), "月报").performClick();
        LogDetailActivity mine = next(LogDetailActivity.class);
        assertEquals("删除", text(mine, R.id.tv_head_righttext));
        mine.findViewById(R.id.tv_head_righttext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "删除成功".equals(lastToast()));
        // The own monthly log was report 3 and is gone from the store after the confirm.
        assertNull(backend.store().row("work_reports", 3));
        assertEquals(1001, shadowOf(mine).getResultCode());
    }

    // ---- a schedule entry ----

    private static void pushSchedule(String id) {
        NotificationMessage message = new NotificationMessage();
        // The extras are a JSON object whose "extra" field is itself a JSON string, hence the
        // double escaping. For id "1" the inner string is {"method":"schedule","id":"1"}.
        message.notificationExtras = "{\"extra\":\"{\\\"method\\\":\\\"schedule\\\",\\\"id\\\":\\\"" + id + "\\\"}\"}";
        // Calls the receiver directly, as if the user had tapped the notification.
        new JPushReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), message);
    }

    @Test
    public void aScheduledPushOpensTheEntryWhichIsThenDeleted() throws IOException {
        main(this, "13800000001");
        pushSchedule("1");
        ScheduleDetailActivity schedule = next(ScheduleDetailActivity.class);
        waitFor(() -> "拜访鑫源批发部".equals(text(schedule, R.id.tv_type)));
        assertEquals("日程内容：洽谈夏季饮料进货", text(schedule, R.id.tv_content));
        // Only the end of the time text is checked, because the date before it is not fixed by the
        // test.
        assertTrue(text(schedule, R.id.tv_time), text(schedule, R.id.tv_time).endsWith(" 14:00 - 15:30"));
        assertEquals("鑫源批发部", text(schedule, R.id.tv_address));

        screenshot(schedule, "schedule");
        schedule.findViewById(R.id.tv_schedule_delete).performClick();
        // Confirms the deletion in the dialog that the delete click opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertNull(backend.store().row("schedules", 1));
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void anotherUsersScheduleIsNotShown() {
        main(this, "13800000001");
        // 401 names an entry that the signed-in user does not own.
        pushSchedule("401");
        ScheduleDetailActivity schedule = next(ScheduleDetailActivity.class);
        waitFor(() -> "日程不存在".equals(lastToast()));
        // The type text stays empty because no entry was loaded into the screen.
        assertEquals("", text(schedule, R.id.tv_type));
    }
}
