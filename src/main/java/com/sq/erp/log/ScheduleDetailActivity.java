/*
 * Shows one schedule entry. On creation it reads the entry id from the launching intent and
 * requests that entry from the sign-in API off the main thread. It then fills the title, time
 * range, client, location, content and reminder views on the main thread from the first result.
 * The id field is shared by the load and delete requests, so it must be set in onCreateView before
 * either one runs. Tapping the delete view opens a confirmation dialog; confirming sends the
 * delete request and closes the screen once it succeeds.
 */
package com.sq.erp.log;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.sq.erp.beans.ScheduleDetailBean;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.wt.base_library.utils.DateUtils;
import com.sq.erp.views.dialogs.MsgCenterDialog;
import com.wt.base_library.bean.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ScheduleDetailActivity extends BasicActivity {

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(com.wt.order.R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_client)
    ImageView ivClient;
    @BindView(R.id.tv_client)
    TextView tvClient;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.iv_clock)
    ImageView ivClock;
    @BindView(R.id.tv_schedule_delete)
    TextView tvScheduleDelete;
    @BindView(R.id.tv_clock)
    TextView tvClock;
    /**
     * Schedule id from the intent, sent as a string by the load request and parsed to an int by
     * the delete request.
     */
    private String id;

    @Override
    public int getContentView() {
        return R.layout.activity_schedule_detail;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        initToolBar("日程详情");

        // The launching intent must carry the "id" extra, because the load and delete requests
        // both depend on it.
        id = getIntent().getStringExtra("id");

        getScheDetail();

    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday because Calendar.SUNDAY is
     * 1.
     */
    String [] week = {"日","一","二","三","四","五","六"};

    private final static String TIME1 = "HH:mm";
    private final static String TIME2 = "MM月dd日";
    /**
     * Format of the start and end strings from the server; every parse and reformat below reads
     * them with this pattern.
     */
    private final static String TIME3 = "yyyy-MM-dd HH:mm";
    private final static String TIME4 = "MM月dd日HH:mm";
    private final static String TIME5 = "yyyy年MM月dd日HH:mm";

    /**
     * Loads the entry by its id; the views are only filled if the response has data and a
     * non-empty result list.
     */
    private void getScheDetail() {

        HashMap<String, String> map = new HashMap<>();
        map.put("scid", id);
        NetUtils.getSignInApi(false).GetSchedule(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<ScheduleDetailBean>>(this, true) {
                    @Override
                    public void onSuccess(Common<ScheduleDetailBean> common) {
                        // A response without data, or with an empty result list, leaves every view
                        // showing its layout text.
                        if (common.getData() != null) {
                            if (common.getData().getResult().isEmpty()) {
                                return;
                            }
                            // Only the first result is shown; any further entries in the list are
                            // ignored.
                            ScheduleDetailBean.ResultBean result = common.getData().getResult().get(0);
                            if(result == null){
                                return;
                            }
                            tvType.setText(result.getTitle());


                            String time_start = result.getTime_start();
                            String time_end = result.getTime_end();

                            Log.e("aaaa","-onSuccess(ScheduleDetailActivity.java:88)>>" + time_start+ "==="+time_end);

                            Calendar calendar_s = Calendar.getInstance();
                            // Both ends are parsed into Calendars so that the era, year and
                            // day-of-year fields can be compared to choose a display format.
                            Date dateFromString = DateUtils.getDateFromString(time_start, TIME3);
                            calendar_s.setTime(dateFromString);

                            Calendar calendar_e = Calendar.getInstance();
                            Date dateFromString2 = DateUtils.getDateFromString(time_end, TIME3);
                            calendar_e.setTime(dateFromString2);


                            //同一年同一天
                            if (calendar_s.get(Calendar.ERA)==calendar_e.get(Calendar.ERA)&&calendar_s.get(Calendar.YEAR)==calendar_e.get(Calendar.YEAR)&&calendar_s.get(Calendar.DAY_OF_YEAR)==calendar_e.get(Calendar.DAY_OF_YEAR)){
                                //11月26日 周二15：00-15：30
                                tvTime.setText(DateUtils.formatDate(time_start, TIME3, TIME2)+" 周"+week[calendar_s.get(Calendar.DAY_OF_WEEK)-1]+" "+DateUtils.formatDate(time_start,TIME3 , TIME1)+ " - " + DateUtils.formatDate(time_end, TIME3, TIME1) );

                                //不同年份
                            }else if (calendar_s.get(Calendar.YEAR)!=calendar_e.get(Calendar.YEAR)){
                                // When the years differ, both ends carry their full year, for
                                // example "yyyy年MM月dd日HH:mm - yyyy年MM月dd日HH:mm".
                                tvTime.setText(DateUtils.formatDate(time_start, TIME3, TIME5)+" - "+DateUtils.formatDate(time_end, TIME3, TIME5) );
                                //不是同一年同一天
                            }else {
                                // When the year is the same but the day differs, the year is
                                // dropped and each end shows its month, day and time.
                                tvTime.setText(DateUtils.formatDate(time_start, TIME3, TIME4)+" - "+DateUtils.formatDate(time_end, TIME3, TIME4));
                            }


                            // The client row and its icon are hidden together when there is no
                            // related company name, so no empty row with an icon remains.
                            tvClient.setVisibility(TextUtils.isEmpty(result.getRelate_comname()) ? View.GONE : View.VISIBLE);
                            ivClient.setVisibility(TextUtils.isEmpty(result.getRelate_comname()) ? View.GONE : View.VISIBLE);

                            // The location row follows the same rule: the text and the icon are
                            // shown or hidden as a pair.
                            if (TextUtils.isEmpty(result.getLocation())) {
                                tvAddress.setVisibility(View.GONE);
                                ivAddress.setVisibility(View.GONE);
                            } else {
                                tvAddress.setVisibility(View.VISIBLE);
                                ivAddress.setVisibility(View.VISIBLE);
                            }

                            tvClient.setText(result.getRelate_comname());
                            tvAddress.setText(result.getLocation());

                            // The content label is always shown, even when the content itself is
                            // empty.
                            tvContent.setText("日程内容：" + result.getContent());


                            // A reminder name from the server takes priority; only when it is
                            // empty is the numeric reminder code turned into a label.
                            if (TextUtils.isEmpty(result.getReminder_name())) {

                                // Codes run from -1 (no reminder) and 0 (at start) up to 6 (one
                                // week before); any other code leaves tvClock unchanged.
                                switch (result.getReminder_desc()) {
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
                                tvClock.setText(result.getReminder_name());
                            }

                        }
                    }
                });

    }

    /**
     * Delete only goes ahead after the user confirms in the dialog; cancelling does nothing.
     */
    @OnClick(R.id.tv_schedule_delete)
    public void onViewClicked() {

        MsgCenterDialog.show(this, "温馨提示", "确定要删除当前日程吗", "取消", "确定", new MsgCenterDialog.MsgClickListener() {
            @Override
            public void confirm() {
                //删除日程
                deletSchedule();
            }

            @Override
            public void cancel() {
            }
        });


    }

    /**
     * 删除日程
     */
    private void deletSchedule() {
        // The delete request sends scid as an Integer, unlike the load request, so the map is
        // typed String to Object.
        HashMap<String, Object> map = new HashMap<>();
        map.put("scid", Integer.parseInt(id));
        NetUtils.getSignInApi(false).DelMySch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common>(this, true) {
                    @Override
                    public void onSuccess(Common common) {
                        // Finishing only after a successful reply keeps the screen open, with the
                        // entry still shown, if deletion does not succeed.
                        toast("删除成功");
                        finish();
                    }
                });

    }
}
