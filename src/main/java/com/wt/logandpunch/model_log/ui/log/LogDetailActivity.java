/*
 * Shows one report, received as the Parcelable "bean" extra, with its comment thread below it. The
 * owner can delete the report, and other viewers can comment on it or reply to comments. initView
 * first wires the views, adapter and listeners, then reads the intent, fills a header view from
 * the bean and loads comments through LogViewModel. The fields isreply and p are set by the
 * comment entry points. sendComment reads them to choose the request fields, and getData's
 * callback reads isreply to decide whether to scroll. A successful send reloads the list.
 */
package com.wt.logandpunch.model_log.ui.log;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wt.base_library.base.BasActivity;
import com.wt.base_library.retrofit.LoadingObserver;
import com.wt.base_library.utils.MyUtils;
import com.wt.base_library.view.MsgCenterDialog;
import com.wt.logandpunch.model_log.R;
import com.wt.logandpunch.model_log.adapter.LogDetailAdapter;
import com.wt.logandpunch.model_log.entity.ReportBean;
import com.wt.logandpunch.model_log.ui.log.viewmodel.LogViewModel;
import com.wt.logandpunch.model_log.views.CommentPop;

import java.util.HashMap;

public class LogDetailActivity extends BasActivity {


    RecyclerView rlvComment;
    TextView tvDetailComment;
    //今日总结
    TextView tvDetailToday;
    //明日计划
    TextView tvDetailTomorrow;
    //心得
    TextView tvDetailFeel;
    private TextView tv_title;
    private TextView tv_time;
    private Group gp;
    private LogDetailAdapter madapter;
    private ReportBean.ResultBean.ListBean listBean;
    private CommentPop commentPop;
    /**
     * Set to 1 by the comment button, 2 by an item's reply icon and 0 by pull-to-refresh. A value
     * of 1 also makes getData scroll to the end after it loads.
     */
    private int isreply;//1 直接评论  2回复
    /**
     * Callback position of the comment being replied to; sendComment uses it to index
     * madapter.getData() only while isreply is 2.
     */
    private int p;
    private int category;//0 自己  1别人
    private int type;//1日报 2周报 3月报
    private TextView tv_detail_comment;

    LogViewModel vm = new LogViewModel();
    SwipeRefreshLayout srl;

    @Override
    protected int initLayout() {
        return R.layout.model_activity_log_detail;
    }

    @Override
    protected void initView() {
        // Order matters here. initlistenter calls methods on srl and madapter, so findView and
        // initrlv must run first, and the header TextViews exist only after initrlv inflates the
        // header.
        findView();
        MyUtils.setSwipeRe(srl);
        initrlv();
        initlistenter();
        listBean = getIntent().getParcelableExtra("bean");
        // type must be 1, 2 or 3 because it indexes the three label arrays as type - 1; for
        // example, type 2 picks the weekly labels.
        type = listBean.getType();
        category = getIntent().getIntExtra("category", 0);
        // category 0, which is also the default when the extra is absent, gets a delete action
        // behind a confirmation dialog. Any other value gets no delete and shows the comment
        // button instead.
        if (category == 0)
            initToolBar("日志详情", "删除", v -> MsgCenterDialog.show(LogDetailActivity.this, "贴心提醒", "确定要删除此条日志吗?", "取消", "确定", new MsgCenterDialog.MsgClickListener() {
                @Override
                public void confirm() {
                    deleteReport();
                }

                @Override
                public void cancel() {

                }
            }));
        else {
            initToolBar("日志详情");
            tvDetailComment.setVisibility(View.VISIBLE);
        }
        tv_title.setText(reportTypes[type - 1] + " - " + listBean.getEmployee_name());
        tv_time.setText(listBean.getRecorddate());
        // A section with empty text is hidden rather than shown as a bare heading.
        if (TextUtils.isEmpty(listBean.getSummarize()))
            tvDetailToday.setVisibility(View.GONE);
        else
            tvDetailToday.setText(MyUtils.getSpanString(summarizes[type - 1] + "：\n" + listBean.getSummarize(), this));
        if (TextUtils.isEmpty(listBean.getPlan()))
            tvDetailTomorrow.setVisibility(View.GONE);
        else
            tvDetailTomorrow.setText(MyUtils.getSpanString(plans[type - 1] + "：\n" + listBean.getPlan(), this));
        if (TextUtils.isEmpty(listBean.getExperience()))
            tvDetailFeel.setVisibility(View.GONE);
        else
            tvDetailFeel.setText(MyUtils.getSpanString(R.string.feeling, listBean.getExperience(), this));
        getData();
    }

    String[] summarizes = {"今日工作总结", "本周工作总结", "本月工作总结"};
    String[] plans = {"明日工作计划", "下周工作计划", "下月工作计划"};
    String[] reportTypes = {"日报", "周报", "月报"};

    /**
     * On success it returns result code 1001 with the launching intent, so the caller can tell a
     * deletion happened, and then closes.
     */
    final void deleteReport() {
        HashMap map = new HashMap();
        map.put("report_id", listBean.getReport_id());
        vm.deleteReport(map).observe(this, new LoadingObserver<Object>(this, true, o -> {
            toast("删除成功");
            setResult(1001, getIntent());
            finish();
            return null;
        }));
    }

    private void findView() {
        rlvComment = (RecyclerView) findViewById(R.id.rlv_comment);
        tvDetailComment = (TextView) findViewById(R.id.tv_detail_comment);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        tvDetailComment.setOnClickListener(v -> {
            isreply = 1;
            // The popup is created once on first use and shared with the reply entry point. Its
            // callback hands the typed text to sendComment, which reads isreply to tell a comment
            // from a reply.
            if (commentPop == null) commentPop = new CommentPop(LogDetailActivity.this, s -> sendComment(s));
            commentPop.showPopupWindow();
        });
    }

    private void getData() {
        HashMap map = new HashMap();
        map.put("logId", listBean.getReport_id());
        // The loading dialog appears only when the refresh spinner is idle and the adapter does
        // not report loading, so two progress indicators never show at once.
        vm.getComment(map).observe(this, new LoadingObserver<Object>(this, !srl.isRefreshing() && !madapter.isLoading(), o -> {
            srl.setRefreshing(false);
            ReportBean.ResultBean.ListBean bean = (ReportBean.ResultBean.ListBean) o;
            // An empty comment list leaves gp hidden and the adapter data unchanged.
            if (bean.getComment().size() != 0) {
                gp.setVisibility(View.VISIBLE);
                madapter.setNewData(bean.getComment());
                if (isreply == 1) {
                    Log.e("aaaa", "(LogDetailActivity.java:80)=====>>" + 1);
                    // Scrolls to the last adapter position so a newly posted comment is visible.
                    rlvComment.smoothScrollToPosition(madapter.getItemCount() - 1);
                }
            }
            return null;
        }));
    }

    private void initlistenter() {
        srl.setOnRefreshListener(() -> {
            // The reload runs 1000 ms after the pull gesture. isreply is reset to 0 so that this
            // reload does not jump to the end of the list.
            rlvComment.postDelayed(() -> {
                isreply = 0;
                getData();
            }, 1000);
        });
        // Only the reply icon reacts. It scrolls to the tapped item and records the position for
        // sendComment before showing the shared popup.
        madapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_item_logdetail_comment) {
                rlvComment.smoothScrollToPosition(position);
                isreply = 2;
                p = position;
                if (commentPop == null)
                    commentPop = new CommentPop(LogDetailActivity.this, s -> sendComment(s));
                commentPop.showPopupWindow();
            }
        });
    }

    private void initrlv() {
        rlvComment.setLayoutManager(new LinearLayoutManager(this));
        madapter = new LogDetailAdapter(this);
        // The report fields live in a header view added to the adapter, so they scroll together
        // with the comments.
        View head = View.inflate(this, R.layout.model_logdetail_head, null);
        tv_title = (TextView) head.findViewById(R.id.tv_title);
        tv_time = (TextView) head.findViewById(R.id.tv_time);
        gp = (Group) head.findViewById(R.id.gp);
        tvDetailToday = (TextView) head.findViewById(R.id.tv_detail_today);
        tvDetailTomorrow = (TextView) head.findViewById(R.id.tv_detail_tomorrow);
        tvDetailFeel = (TextView) head.findViewById(R.id.tv_detail_feel);
        madapter.addHeaderView(head);
        rlvComment.setAdapter(madapter);
    }

    /**
     * A direct comment (isreply 1) targets the report by report_id. A reply targets the comment at
     * data index p by comment_id, with an empty to_uname. In both cases type carries the isreply
     * value.
     */
    private void sendComment(String content) {
        HashMap map = new HashMap();
        if (isreply == 1) {
            Log.e("aaaa", "(LogDetailActivity.java:162)=====>>" + 1);
            map.put("report_id", listBean.getReport_id());
            map.put("type", isreply);
            map.put("content", content);
        } else {
            Log.e("aaaa", "(LogDetailActivity.java:168)=====>>" + 2);
            map.put("comment_id", madapter.getData().get(p).getId());
            map.put("to_uname", "");
            map.put("type", isreply);
            map.put("content", content);
        }
        Log.e("aaaa", "(LogDetailActivity.java:175)=====>>" + map.toString());

        // On success the popup closes and the comments reload. After a direct comment isreply is
        // still 1, so the reload scrolls to the end.
        vm.addComment(map).observe(this, new LoadingObserver<Object>(this, true, o -> {
            if (isreply == 1) {
                toast("评论成功");
            } else {
                toast("回复成功");
            }
            commentPop.dismiss();
            getData();
            return null;
        }));
    }

    @Override
    protected void initData() {

    }

}
