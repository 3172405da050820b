/*
 * Home header that shows order count and amount for a chosen period and lets the user pick that
 * period. init binds the views, loads this month's totals by default and installs click handlers.
 * tvTime1 opens a PickerDialog of preset ranges whose choice calls getInfo. tvTime2, shown only
 * for the custom choice, opens a PickerDateDialog whose result rewrites its dotted text and calls
 * getInfo. getInfo posts the range under timeStr to the order API and writes the first result item
 * into the two labels on the main thread.
 */
package com.sq.erp.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sq.erp.R;
import com.sq.erp.beans.HomeOrderBean;
import com.sq.erp.message.MessageActivity;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.wt.base_library.utils.DateUtils;
import com.sq.erp.views.dialogs.PickerDateDialog;
import com.sq.erp.views.dialogs.PickerDialog;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.LoginBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeTitleView extends LinearLayout {
    private TextView tvTime1;
    private TextView tvTime2;
    private TextView tvMsgCount;
    private RelativeLayout flMsg;
    private PickerDialog pickerDialog;
    private TextView tvOrderMoney;
    private TextView tvOrderNum;

    public HomeTitleView(Context context) {
        this(context, null);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.layout_home_view, this);
        tvTime1 = findViewById(R.id.tv_time1);
        tvTime2 = findViewById(R.id.tv_time2);
        flMsg = findViewById(R.id.fl_msg);
        tvOrderMoney = findViewById(R.id.tv_order_money);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvMsgCount = findViewById(R.id.tv_home_msg_count);
        // tvTime2 shows dotted dates while requests use dashed ones; today1 holds the dashed form
        // for the today and custom ranges.
        String today = DateUtils.getToday("yyyy.MM.dd");
        tvTime2.setText(today + "-" + today);
        String today1 = DateUtils.getToday("yyyy-MM-dd");
        // Label and first request both default to the current month, matching the 本月 entry of the
        // picker.
        tvTime1.setText("本月");
        getInfo(DateUtils.getThisMonth());
        LoginBean.UserInfoBean userinfo = MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean.class);
        // The message entry is hidden when the cached USER_INFO's company id equals this fixed
        // value, and shown otherwise.
        flMsg.setVisibility(userinfo.getCompany_id() == 405364217 ? GONE : VISIBLE);
        flMsg.setOnClickListener(v -> {//消息
            getContext().startActivity(new Intent(getContext(), MessageActivity.class));
        });

        tvTime1.setOnClickListener(v -> {
            if (pickerDialog == null) {
                pickerDialog = new PickerDialog(getContext());
            }
            // Rebuilt on each tap; the labels must match the case strings in the listener's switch
            // exactly, or a choice changes the label without loading data.
            ArrayList<String> list = new ArrayList<>();
            list.add("今天");
            list.add("昨天");
            list.add("本周");
            list.add("上周");
            list.add("本月");
            list.add("上月");
            list.add("自定义");
            pickerDialog.setData(list);
            // Built once and kept in the field, so later taps reuse the same listener.
            if (onPickListener == null) {
                onPickListener = (position, itemText) -> {
                    tvTime1.setText(itemText);
                    // Only the custom choice reveals tvTime2; picking it first loads today's range
                    // until dates are chosen there.
                    if ("自定义".equals(itemText)) {
                        tvTime2.setVisibility(VISIBLE);
                    } else {
                        tvTime2.setVisibility(GONE);
                    }

                    switch (itemText) {
                        case "今天":
                            getInfo(today1 + " - " + today1);
                            break;
                        case "昨天":
                            String day = DateUtils.getDay(-1);
                            getInfo(day + " - " + day);
                            break;
                        case "本周":
                            getInfo(DateUtils.getThisWeek());
                            break;
                        case "上周":
                            getInfo(DateUtils.getLastWeek());
                            break;
                        case "本月":
                            getInfo(DateUtils.getThisMonth());
                            break;
                        case "上月":
                            getInfo(DateUtils.getLastMonth());
                            break;
                        case "自定义":
                            getInfo(today1 + " - " + today1);
                            break;
                    }

                };
            }
            pickerDialog.setOnPickListener(onPickListener);

            pickerDialog.show();
        });
        tvTime2.setOnClickListener(v -> {
            // Expects text shaped yyyy.MM.dd-yyyy.MM.dd: splitting on the dash gives start and
            // end, whose dots become dashes for the dialog.
            String[] split = tvTime2.getText().toString().split("-");
            String date_start = split[0].replace(".", "-");
            String date_end = split[1].replace(".", "-");
            // The dialog is created once with a callback that rewrites tvTime2 in dotted form and
            // loads the picked range; later taps only preset its dates from the current text.
            if (dialog == null) {
                dialog = new PickerDateDialog(getContext(), (date_start1, date_end1) -> {
                    tvTime2.setText(date_start1.replace("-", ".") + "-" + date_end1.replace("-", "."));
                    // Joins the two dashed dates with space-dash-space, as the today and yesterday
                    // cases do.
                    getInfo(date_start1 + " - " + date_end1);
                }, date_start, date_end);
            } else {
                dialog.setCurrDate1(date_start, date_end);
            }
            Log.d("sssss", "(HomeTitleView.java:144)=====>>" + date_start + "===");
            dialog.show();
        });

    }

    /**
     * Kept across taps so the same date dialog is reused.
     */
    PickerDateDialog dialog;
    private PickerDialog.OnPickListener onPickListener;

    public void setMsgCount(int msgCount) {
        // Same badge rule as HomeTitleBaseView: hidden for zero or less, capped at 99+.
        if (msgCount <= 0) {
            tvMsgCount.setVisibility(GONE);
        } else {
            tvMsgCount.setVisibility(VISIBLE);
        }
        if (msgCount > 99) {
            tvMsgCount.setText("99+");
        } else {
            tvMsgCount.setText(msgCount + "");
        }
    }


    /**
     * 获取首页数据
     */
    private void getInfo(String dateStr) {
        HashMap<String, String> map = new HashMap<>();
        map.put("timeStr", dateStr);
        // The request runs on the io scheduler and the callback on the main thread, where the
        // labels are updated.
        NetUtils.getOrderApi(false).orderCountAndMoney(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MDefaultObserver<Common<HomeOrderBean>>() {
            @Override
            public void onSuccess(Common<HomeOrderBean> groupBeanCommon) {
                // Only the first result item is read; a zero count or amount is shown as --.
                if (groupBeanCommon.getData() != null && groupBeanCommon.getData().getResult() != null) {

                    int ordernum = groupBeanCommon.getData().getResult().get(0).getOrdernum();
                    if (ordernum == 0) {
                        tvOrderNum.setText("--");
                    } else {
                        tvOrderNum.setText(ordernum + "");
                    }
                    double ordermoney = groupBeanCommon.getData().getResult().get(0).getOrdermoney();
                    if (ordermoney == 0) {
                        tvOrderMoney.setText("--");
                    } else {
                        // v1 is the amount in 万 (ten-thousands): above 10 shows its integer part
                        // plus 万+, e.g. 150000 gives 15万+, while 100000 gives exactly 10 and falls
                        // through. Whole amounts then drop the decimal, e.g. 52000 shows 52000,
                        // and fractional ones print the double, e.g. 1234.5.
                        double v1 = ordermoney / 10000.0;
                        if (v1 > 10) {
                            tvOrderMoney.setText((int) v1 + "万+");
                        } else {
                            if (ordermoney % (1.00) == 0) {
                                tvOrderMoney.setText("" + (int) ordermoney);
                            } else {

                                tvOrderMoney.setText("" + ordermoney);
                            }
                        }
                    }

                }
            }
        });
    }
}
