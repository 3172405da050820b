/*
 * Form for writing a daily, weekly or monthly report, chosen by the 1-based logType extra, which
 * sets the title and the two section headings. Each text field gets a touch listener so it can
 * scroll inside the scrolling page. On submit it checks the two required fields and posts the
 * report. On success it opens the report list and closes this screen.
 */
package com.sq.erp.log.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.wt.base_library.utils.MyUtils;
import com.wt.base_library.bean.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 写日志 周报 月报
 */
public class WriteLogActivity extends BasicActivity {
    @BindView(R.id.et_todaylog)
    EditText etTodaylog;
    @BindView(R.id.et_tomorrowlog)
    EditText etTomorrowlog;
    @BindView(R.id.et_feeling)
    EditText etFeeling;
    @BindView(R.id.tv_todaylog)
    TextView tvTodaylog;
    @BindView(R.id.tv_tomorrowlog)
    TextView tvTomorrowlog;
    @BindView(R.id.tv_feeling)
    TextView tvFeeling;
    /**
     * All three arrays are indexed by type - 1, so logType must be 1, 2 or 3; the default of 0 for
     * a missing extra gives index -1 and throws.
     */
    String[] titles = new String[]{"写日报", "写周报", "写月报"};
    String[] summarizes = new String[]{"今日工作总结", "本周工作总结", "本月工作总结"};
    String[] plans = new String[]{"明日工作计划", "下周工作计划", "下月工作计划"};
    private int type;


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("logType", 0);
        initView();
        initlistener();
    }

    private void initView() {
        initToolBar(titles[type-1]);
        tvTodaylog.setText(summarizes[type-1]);
        tvTomorrowlog.setText(plans[type-1]);
        

    }

    private void initlistener() {
        setEvent(etTodaylog, R.id.et_todaylog);
        setEvent(etTomorrowlog, R.id.et_tomorrowlog);
        setEvent(etFeeling, R.id.et_feeling);


    }

    /**
     * While the touched field can scroll vertically, the parent is asked not to intercept the
     * touch, so the field scrolls instead of the page; on ACTION_UP the parent may intercept
     * again. Returning false leaves normal text handling to the EditText. The id check matches the
     * touched view against the id it was registered with.
     */
    private void setEvent(EditText todaylog, int etTodaylog) {
        todaylog.setOnTouchListener((v, event) -> {
            if (v.getId() == etTodaylog) {
                if (MyUtils.canVerticalScroll(todaylog)) {
                    v.getParent()
                            .requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent()
                                .requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            return false;
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_write_log;
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        submitReport();
    }

    private void submitReport() {
        String todaylog = etTodaylog.getText().toString();
        String tomorrowlog = etTomorrowlog.getText().toString();
        String feeling = etFeeling.getText().toString();

        // Summary and plan are required, and feeling may be empty. The toast names the missing
        // section by its on-screen heading, so for type 2 it names the weekly summary.
        if (TextUtils.isEmpty(todaylog)) {
            toast("请填写" + tvTodaylog.getText().toString());
            return;
        }
        if (TextUtils.isEmpty(tomorrowlog)) {
            toast("请填写" + tvTomorrowlog.getText().toString());
            return;
        }
        // The request nests the report fields under "report", and relateID is sent empty both
        // inside and outside that map.
        HashMap<String, Object> map = new HashMap<>();
        HashMap map1 = new HashMap();
        map1.put("summarize", todaylog);
        map1.put("plan", tomorrowlog);
        map1.put("experience", feeling);
        map1.put("relateID", "");
        map1.put("type", type);

        map.put("report", map1);
        map.put("relateID", "");

        NetUtils.getReportApi(false)
                .insertReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common>(this, true) {
                    @Override
                    public void onSuccess(Common common) {
                        // The "from" extra tells the list screen that it was opened after a submit
                        // from here.
                        startActivity(new Intent(WriteLogActivity.this, LogsListActivity.class).putExtra("from", "WriteLogActivity"));
                        finish();
                    }
                });


    }
}
