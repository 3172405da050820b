/*
 * Collects a daily, weekly or monthly report and submits it through LogViewModel. The logType
 * extra chooses the toolbar title and the two section headings. The summary and plan fields are
 * required and the reflections field is optional. A successful submit opens the log list and
 * closes this screen.
 */
package com.wt.logandpunch.model_log.ui.log;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.retrofit.LoadingObserver;
import com.wt.base_library.utils.MyUtils;
import com.wt.logandpunch.model_log.R;
import com.wt.logandpunch.model_log.ui.log.viewmodel.LogViewModel;

import java.util.HashMap;

public class WriteLogActivity extends BasActivity {

    EditText etTodaylog;
    EditText etTomorrowlog;
    EditText etFeeling;

    TextView tvTodaylog;
    TextView tvTomorrowlog;
    TextView tvFeeling;

    private int type;
    String[] titles = {"写日报", "写周报", "写月报"};
    String[] summarizes = {"今日工作总结", "本周工作总结", "本月工作总结"};
    String[] plans = {"明日工作计划", "下周工作计划", "下月工作计划"};
    LogViewModel vm = new LogViewModel();

    @Override
    protected int initLayout() {
        return R.layout.model_activity_write_log;
    }

    @Override
    protected void initView() {
        // logType must be 1, 2 or 3. The default of 0 would index -1 in the arrays below and throw
        // ArrayIndexOutOfBoundsException.
        type = getIntent().getIntExtra("logType", 0);
        findView();
        initlistener();
        initToolBar(titles[type - 1]);
        tvTodaylog.setText(summarizes[type - 1]);
        tvTomorrowlog.setText(plans[type - 1]);
    }

    @Override
    protected void initData() {

    }


    private void initlistener() {
        setEvent(etTodaylog, R.id.et_todaylog);
        setEvent(etTomorrowlog, R.id.et_tomorrowlog);
        setEvent(etFeeling, R.id.et_feeling);
    }

    /**
     * While the EditText can scroll vertically, a touch asks the parent not to intercept, so the
     * text scrolls instead of the page; ACTION_UP hands control back to the parent. Returning
     * false keeps the EditText's own touch handling.
     */
    private void setEvent(EditText e, int id) {
        e.setOnTouchListener((view, motionEvent) -> {
            if ((view.getId() == id) && MyUtils.canVerticalScroll(e)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });
    }

    private void findView() {
        etTodaylog = (EditText) findViewById(R.id.et_todaylog);
        etTomorrowlog = (EditText) findViewById(R.id.et_tomorrowlog);
        etFeeling = (EditText) findViewById(R.id.et_feeling);
        tvTodaylog = (TextView) findViewById(R.id.tv_todaylog);
        tvTomorrowlog = (TextView) findViewById(R.id.tv_tomorrowlog);
        tvFeeling = (TextView) findViewById(R.id.tv_feeling);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submitReport());
    }

    private void submitReport() {
        String todaylog = etTodaylog.getText().toString();
        String tomorrowLog = etTomorrowlog.getText().toString();
        String feeling = etFeeling.getText().toString();

        if (TextUtils.isEmpty(todaylog)) {
            // The prompt reuses the heading text, so it names the section for the chosen report
            // type.
            toast("请填写" + tvTodaylog.getText().toString());
            return;
        }
        if (TextUtils.isEmpty(tomorrowLog)) {
            toast("请填写" + tvTomorrowlog.getText().toString());
            return;
        }
        // The body is nested: the fields go under "report", with an empty relateID both inside it
        // and at the top level. type carries the logType value.
        HashMap<String, Object> map = new HashMap<>();
        HashMap<Object, Object> map1 = new HashMap<>();
        map1.put("summarize", todaylog);
        map1.put("plan", tomorrowLog);
        map1.put("experience", feeling);
        map1.put("relateID", "");
        map1.put("type", type);
        map.put("report", map1);
        map.put("relateID", "");

        vm.insertReport(map).observe(this, new LoadingObserver<Object>(this, true, o -> {
            ToastUtils.showShort("提交成功");
            // The list is started with from set to WriteLogActivity before this screen finishes,
            // so it can tell where it was opened from.
            startActivity(new Intent(WriteLogActivity.this, LogsListActivity.class).putExtra("from", "WriteLogActivity"));
            finish();
            return null;
        }));
    }
}
