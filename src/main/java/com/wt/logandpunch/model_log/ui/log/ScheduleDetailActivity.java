/*
 * Loads one schedule entry by the string id from the intent and shows its title, time range,
 * place, related company, content and reminder, with a delete action behind a confirmation dialog.
 * initView reads the id and binds the views. initData then fetches the detail through
 * LogViewModel, and the first result fills the views. Times arrive in the TIME3 pattern and are
 * reformatted in one of three ways, depending on whether start and end share a day or a year.
 */
package com.wt.logandpunch.model_log.ui.log;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wt.base_library.base.BasActivity;
import com.wt.base_library.retrofit.LoadingObserver;
import com.wt.base_library.utils.DateUtils;
import com.wt.base_library.view.MsgCenterDialog;
import com.wt.logandpunch.model_log.R;
import com.wt.logandpunch.model_log.entity.ScheduleDetailBean;
import com.wt.logandpunch.model_log.ui.log.viewmodel.LogViewModel;

import java.util.Calendar;
import java.util.HashMap;

public class ScheduleDetailActivity extends BasActivity {

    TextView tvType;
    ImageView ivTime;
    TextView tvTime;
    ImageView ivAddress;
    TextView tvAddress;
    ImageView ivClient;
    TextView tvClient;
    TextView tvContent;
    ImageView ivClock;
    TextView tvClock;
    TextView tvScheduleDelete;

    /**
     * Sent as a string when fetching but parsed to int when deleting, so a non-numeric id makes
     * the delete throw NumberFormatException.
     */
    private String id_2;
    /**
     * TIME3 is the input pattern for both time strings; the other four are output patterns.
     */
    private static final String TIME1 = "HH:mm";
    private static final String TIME2 = "MM月dd日";
    private static final String TIME3 = "yyyy-MM-dd HH:mm";
    private static final String TIME4 = "MM月dd日HH:mm";
    private static final String TIME5 = "yyyy年MM月dd日HH:mm";

    LogViewModel vm = new LogViewModel();

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, because Sunday is 1. For example, Monday (2) maps to
     * index 1.
     */
    String[] week = {"日", "一", "二", "三", "四", "五", "六"};

    @Override
    protected int initLayout() {
        return R.layout.model_activity_schedule_detail;
    }

    @Override
    protected void initView() {
        initToolBar("日程详情");
        // getScheDetail, called from initData, needs this id.
        id_2 = getIntent().getStringExtra("id");
        findView();
    }

    @Override
    protected void initData() {
        getScheDetail();
    }

    private void findView() {
        tvType = (TextView) findViewById(R.id.tv_type);
        ivTime = (ImageView) findViewById(R.id.iv_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivAddress = (ImageView) findViewById(R.id.iv_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivClient = (ImageView) findViewById(R.id.iv_client);
        tvClient = (TextView) findViewById(R.id.tv_client);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivClock = (ImageView) findViewById(R.id.iv_clock);
        tvScheduleDelete = (TextView) findViewById(R.id.tv_schedule_delete);
        tvClock = (TextView) findViewById(R.id.tv_clock);
        tvScheduleDelete.setOnClickListener(v ->
                MsgCenterDialog.show(ScheduleDetailActivity.this, "温馨提示", "确定要删除当前日程吗", "取消", "确定", new MsgCenterDialog.MsgClickListener() {
                    @Override
                    public void confirm() {
                        deletSchedule();
                    }

                    @Override
                    public void cancel() {

                    }
                })
        );
    }


    private void getScheDetail() {
        HashMap map = new HashMap();
        map.put("scid", id_2);
        vm.GetSchedule(map).observe(this, new LoadingObserver<Object>(this, true, o -> {
            ScheduleDetailBean body = (ScheduleDetailBean) o;
            // A null body or an empty result list leaves the views as laid out. Only the first
            // result is used.
            if (o == null || body.getResult().isEmpty()) return null;
            ScheduleDetailBean.ResultBean item = body.getResult().get(0);
            if (item == null) return null;
            tvType.setText(item.getTitle());
            String time_start = item.getTime_start();
            String time_end = item.getTime_end();
            Log.e("aaaa", "-onSuccess(ScheduleDetailActivity.java:88)>>" + time_start + "===" + time_end);
            Calendar start = Calendar.getInstance();
            start.setTime(DateUtils.getDateFromString(time_start, TIME3));
            Calendar end = Calendar.getInstance();
            end.setTime(DateUtils.getDateFromString(time_end, TIME3));
            // Matching era, year and day of year means both ends fall on one calendar day. That
            // day shows once with its weekday, followed by two clock times, for example 周三 09:00 -
            // 10:30 after the month and day.
            if (start.get(Calendar.ERA) == end.get(Calendar.ERA) && start.get(Calendar.YEAR) == end.get(Calendar.YEAR) && start.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR)) {
                tvTime.setText(DateUtils.formatDate(time_start, TIME3, TIME2) + " 周" + week[start.get(Calendar.DAY_OF_WEEK) - 1] + " " + DateUtils.formatDate(time_start, TIME3, TIME1) + " - " + DateUtils.formatDate(time_end, TIME3, TIME1));
            } else {
                // Different years keep the year on both ends. The same year on different days
                // drops it but keeps month, day and time on each end.
                if (start.get(Calendar.YEAR) != end.get(Calendar.YEAR)) {
                    tvTime.setText(DateUtils.formatDate(time_start, TIME3, TIME5) + " - " + DateUtils.formatDate(time_end, TIME3, TIME5));
                } else {
                    tvTime.setText(DateUtils.formatDate(time_start, TIME3, TIME4) + " - " + DateUtils.formatDate(time_end, TIME3, TIME4));
                }
            }
            // The icon and text of the client row and of the address row are hidden together when
            // the value is empty. setText still runs on them further down.
            tvClient.setVisibility(TextUtils.isEmpty(item.getRelate_comname()) ? View.GONE : View.VISIBLE);
            ivClient.setVisibility(TextUtils.isEmpty(item.getRelate_comname()) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(item.getLocation())) {
                tvAddress.setVisibility(View.GONE);
                ivAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                ivAddress.setVisibility(View.VISIBLE);
            }
            tvClient.setText(item.getRelate_comname());
            tvAddress.setText(item.getLocation());
            tvContent.setText("日程内容：" + item.getContent());
            // A non-empty reminder_name takes priority. Otherwise reminder_desc codes -1 through 6
            // map to fixed labels, from no reminder up to one week ahead, and any other code
            // leaves tvClock's text as laid out.
            if (TextUtils.isEmpty(item.getReminder_name())) {
                switch (item.getReminder_desc()) {
                    case -1:
                        tvClock.setText("不提醒");
                        break;
                    case 0:
                        tvClock.setText("日程开始时");
                        break;
                    case 1:
                        tvClock.setText("提前5分钟");
                        break;
                    case 2:
                        tvClock.setText("提前15分钟");
                        break;
                    case 3:
                        tvClock.setText("提前30分钟");
                        break;
                    case 4:
                        tvClock.setText("提前1小时");
                        break;
                    case 5:
                        tvClock.setText("提前一天");
                        break;
                    case 6:
                        tvClock.setText("提前一周");
                        break;
                }
            } else {
                tvClock.setText(item.getReminder_name());
            }
            return null;
        }));
    }

    /**
     * On success the screen closes without setting a result.
     */
    final void deletSchedule() {
        HashMap map = new HashMap();
        map.put("scid", Integer.parseInt(id_2));
        vm.DelMySch(map).observe(this, new LoadingObserver<Object>(this, true, o -> {
            toast("删除成功");
            finish();
            return null;
        }));
    }
}
