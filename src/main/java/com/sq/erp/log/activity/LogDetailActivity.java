/*
 * Shows one report passed in the "bean" extra: its text appears in a list header above the
 * report's comments. From here the user can delete the report, comment on it, or reply to a
 * comment. onCreateView first builds the list and header, then the listeners, then calls initView,
 * which reads the extras, fills the header and loads the comments. The fields isreply and p are
 * shared: the comment button or a reply icon sets them before the popup opens, and sendComment
 * reads them to build its request. A successful comment reloads the list, and a successful delete
 * finishes the screen with result code 1001.
 */
package com.sq.erp.log.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.wt.logandpunch.model_log.entity.ReportBean;
import com.wt.logandpunch.model_log.adapter.LogDetailAdapter;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.wt.base_library.utils.MyUtils;
import com.sq.erp.views.dialogs.CommentPop;
import com.sq.erp.views.dialogs.MsgCenterDialog;
import com.wt.base_library.bean.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 日志  详情
 */
public class LogDetailActivity extends BasicActivity {
    @BindView(R.id.rlv_comment)
    RecyclerView rlvComment;
    //工作描述
    TextView tvDetailToday;
    //待办事宜
    TextView tvDetailTomorrow;
    //心得体会
    TextView tvDetailFeel;
    @BindView(R.id.tv_detail_comment)
    TextView tvDetailComment;
    @BindView(com.dortevik.model_personcenter.R.id.srl)
    SwipeRefreshLayout srl;
    /**
     * Taken from the inflated header in initrlv, like the summary, plan and feeling text views
     * above, instead of by the view binder.
     */
    private TextView tv_title;
    private TextView tv_time;

    private LogDetailAdapter madapter;
    /**
     * Group inside the header, made visible by getData only once the report has at least one
     * comment.
     */
    private Group gp;
    /**
     * Report from the "bean" extra; initView sets it before getData or deleteReport read its id.
     */
    private ReportBean.ResultBean.ListBean listBean;
    /**
     * A value of 0, which is also the default when the extra is missing, shows the delete action;
     * any other value shows the comment button instead.
     */
    private int category;
    /**
     * These arrays are indexed by type - 1, so type 1 means daily, 2 weekly and 3 monthly; any
     * other type throws ArrayIndexOutOfBoundsException in initView.
     */
    String[] summarizes = new String[]{"今日工作总结", "本周工作总结", "本月工作总结"};
    String[] plans = new String[]{"明日工作计划", "下周工作计划", "下月工作计划"};
    String[] reportTypes = new String[]{"日报", "周报", "月报"};
    private int type;
    /**
     * Created on the first comment or reply and reused afterwards; its callback always calls
     * sendComment, which decides between comment and reply from isreply at send time.
     */
    private CommentPop commentPop;   //评论弹窗

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        MyUtils.setSwipeRe(srl);
        // initrlv must come first, because it creates madapter and the header views that
        // initlistenter and initView use.
        initrlv();
        initlistenter();
        initView();

    }

    /**
     * Deletes the report by its id. On success it returns result code 1001 with the intent the
     * screen was started with, then closes the screen.
     */
    final void deleteReport() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("report_id", listBean.getReport_id());
        NetUtils.getReportApi(false)
                .deleteReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common>(this, true) {
                    @Override
                    public void onSuccess(Common common) {
                        toast("删除成功");
                        setResult(1001, getIntent());
                        finish();
                    }
                });
    }

    /**
     * Pull-to-refresh sets this to 0, and getData scrolls to the end only when it is 1, so only a
     * new top-level comment scrolls the list.
     */
    int isreply; //评论的类型 1是日报的评论 2是别人评论的吧回复

    /**
     * Loads the report's comments by id and stops the refresh spinner on success. An empty comment
     * list leaves the adapter and the group untouched, so comments already shown stay on screen.
     */
    final void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", listBean.getReport_id());
        NetUtils.getReportApi(false)
                .getComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<ReportBean.ResultBean.ListBean>>() {
                    @Override
                    public void onSuccess(Common<ReportBean.ResultBean.ListBean> common) {
                        srl.setRefreshing(false);
                        //没有评论就隐藏布局
                        if (common.getData().getComment().size() != 0) {
                            gp.setVisibility(View.VISIBLE);
                            madapter.setNewData(common.getData().getComment());
                            if (isreply == 1) {
                                Log.e("sssss", "(LogDetailActivity.java:80)=====>>" + 1);
                                // Scrolls to the last row so the comment just posted comes into
                                // view.
                                rlvComment.smoothScrollToPosition(madapter.getItemCount() - 1);
                            }
                        }
                    }
                });

    }

    private void initView() {
        // getParcelableExtra returns null when "bean" is missing, and the next line would then
        // throw, so callers must always pass it.
        listBean = getIntent().getParcelableExtra("bean");
        type = listBean.getType();
        category = getIntent().getIntExtra("category", 0);
        if (category == 0) {
            // The delete action asks for confirmation first; only confirm calls deleteReport, and
            // cancel does nothing.
            initToolBar("日志详情", "删除", view -> {
                MsgCenterDialog.show(this, "贴心提醒", "确定要删除此条日志吗?", "取消",
                        "确定", new MsgCenterDialog.MsgClickListener() {
                            @Override
                            public void confirm() {
                                deleteReport();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            });
        } else {
            initToolBar("日志详情");
            tvDetailComment.setVisibility(View.VISIBLE);
        }
        // For example, type 2 shows the weekly label followed by " - " and the employee name.
        tv_title.setText(reportTypes[type - 1] + " - " + listBean.getEmployee_name());
        tv_time.setText(listBean.getRecorddate());
        // Each of the three sections is hidden when its text is null or empty. Otherwise it is
        // shown with a heading chosen by type; the feeling heading comes from a fixed string
        // resource.
        if (TextUtils.isEmpty(listBean.getSummarize())) {
            tvDetailToday.setVisibility(View.GONE);
        } else {
            tvDetailToday.setText(MyUtils.getSpanString(summarizes[type - 1] + "：\n" + listBean.getSummarize()));
        }
        if (TextUtils.isEmpty(listBean.getPlan())) {
            tvDetailTomorrow.setVisibility(View.GONE);
        } else {
            tvDetailTomorrow.setText(MyUtils.getSpanString(plans[type - 1] + "：\n" + listBean.getPlan()));
        }
        if (TextUtils.isEmpty(listBean.getExperience())) {
            tvDetailFeel.setVisibility(View.GONE);
        } else {
            tvDetailFeel.setText(MyUtils.getSpanString(R.string.feeling, listBean.getExperience()));
        }
        // Called last because getData reads listBean's id, which is set above.
        getData();
    }

    private void initlistenter() {
        // The reload runs 1000 ms later through the list's message queue, and isreply is cleared
        // so that the refresh does not scroll to the end.
        srl.setOnRefreshListener(() -> rlvComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                isreply = 0;
                getData();
            }
        }, 1000));

        // Tapping a comment's reply icon scrolls to that comment and stores its position in p
        // before the popup opens.
        madapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_item_logdetail_comment:
                    rlvComment.smoothScrollToPosition(position);
                    isreply = 2;
                    p = position;
                    if (commentPop == null) {
                        commentPop = new CommentPop(this, value -> {

                            sendComment(value);
                        });
                    }
                    commentPop.showPopupWindow();


                    break;
            }
        });
    }

    /**
     * Position of the comment being replied to; sendComment uses it as an index into the adapter's
     * data list.
     */
    private int p;

    private void initrlv() {
        rlvComment.setLayoutManager(new LinearLayoutManager(this));
        madapter = new LogDetailAdapter();
        // The header is inflated without a parent and handed to the adapter, so its views are
        // found on headView rather than by the binder.
        View headView = View.inflate(this, R.layout.logdetail_head, null);
        tv_title = headView.findViewById(com.dortevik.model_personcenter.R.id.tv_title);
        tv_time = headView.findViewById(R.id.tv_time);
        gp = headView.findViewById(R.id.gp);
        tvDetailToday = headView.findViewById(R.id.tv_detail_today);
        tvDetailTomorrow = headView.findViewById(R.id.tv_detail_tomorrow);
        tvDetailFeel = headView.findViewById(R.id.tv_detail_feel);
        madapter.addHeaderView(headView);
        rlvComment.setAdapter(madapter);

    }

    /**
     * Starts a top-level comment on the report, marked with isreply 1, using the shared popup.
     */
    @OnClick({R.id.tv_detail_comment})
    public void onViewClicked() {
        isreply = 1;
        if (commentPop == null) {
            commentPop = new CommentPop(this, value -> {

                sendComment(value);
            });
        }
        commentPop.showPopupWindow();

    }


    /**
     * Builds the request from isreply. A value of 1 posts on the report by report_id; any other
     * value replies to the comment at index p by comment_id, with an empty to_uname. The type
     * field carries the isreply value itself. On success it shows the matching toast, closes the
     * popup and reloads the comments.
     */
    private void sendComment(String comment) {
        HashMap map = new HashMap();


        if (isreply == 1) {
            Log.e("sssss", "(LogDetailActivity.java:162)=====>>" + 1);
            map.put("report_id", listBean.getReport_id());
            map.put("type", isreply);
            map.put("content", comment);
        } else {
            Log.e("sssss", "(LogDetailActivity.java:168)=====>>" + 2);
            map.put("comment_id", madapter.getData().get(p).getId());
            map.put("to_uname", "");
            map.put("type", isreply);
            map.put("content", comment);
        }
        Log.e("sssss", "(LogDetailActivity.java:175)=====>>" + map.toString());
        NetUtils.getReportApi(false).addComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common>(this, true) {
                    @Override
                    public void onSuccess(Common common) {
                        if (isreply == 1) {
                            toast("评论成功");
                        } else {
                            toast("回复成功");
                        }
                        // commentPop is already set at this point, because a send can only start
                        // from the popup's callback.
                        commentPop.dismiss();
                        getData();
                    }
                });
    }


    @Override
    public int getContentView() {
        return R.layout.activity_log_detail;
    }
}
