/*
 * Shows a ranking list that reloads on a pull, a new metric or a new range. onCreateView sets the
 * default range, builds the menus, the popup and the date dialog, then loads once. Every later
 * change goes through the same getData, which reads the fields type, start and end. setData turns
 * the answer into the title and the rows. The success, fail and error paths all stop the refresh
 * spinner.
 */
package com.sq.erp.statistic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.sq.erp.beans.SelectPopwin;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.sq.erp.statistic.adapter.PerformanceAdapter;
import com.sq.erp.statistic.bean.PerformanceBean;
import com.sq.erp.views.MenuView;
import com.sq.erp.views.NoContentView;
import com.sq.erp.views.dialogs.PickerDateDialog;
import com.wt.base_library.bean.Common;
import com.wt.base_library.utils.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import razerdp.basepopup.BasePopupWindow;

/**
 * 绩效排名: the staff ranked by one metric over a range of days (custReport/AppCustomAchieveReport).
 * The metric menu offers the five metrics of the client statistics, in the same order (type is
 * their index); the time menu picks the range, this month so far by default. The first three rows
 * carry a medal.
 */
public class PerformanceActivity extends BasicActivity {

    /**
     * Indexed by type, like StatisActivity's metrics.
     */
    String[] types = {"新增客户数", "跟进客户数", "跟进客户次数", "成单客户数", "成单次数"};
    /**
     * Unit word for the total in the title, indexed by type like types.
     */
    String[] units = {"个", "个", "次", "个", "次"};
    /**
     * Index into types and units, also sent as the request's type.
     */
    int type = 0;
    /**
     * The range, yyyy-MM-dd, both ends included.
     */
    String start;
    String end;

    private LinearLayout llBar;
    private MenuView mvType;
    private MenuView mvTime;
    private TextView tvTitle;
    private SwipeRefreshLayout srl;
    private RecyclerView rcvPerformance;
    private PerformanceAdapter adapter;
    private SelectPopwin selectPopwin;
    private PickerDateDialog dateDialog;

    @Override
    public int getContentView() {
        return R.layout.activity_performance;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        initToolBar("绩效排名");
        llBar = findViewById(R.id.ll_bar);
        mvType = findViewById(R.id.mv_type);
        mvTime = findViewById(R.id.mv_time);
        tvTitle = findViewById(R.id.tv_performance_title);
        srl = findViewById(R.id.srl);
        rcvPerformance = findViewById(R.id.rcv_performance);

        // end is today and start is the first day of this month; on the first of the month both
        // are the same day.
        Calendar calendar = Calendar.getInstance();
        end = DateUtils.getStrFromDateCustom(calendar.getTime(), "yyyy-MM-dd");
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        start = DateUtils.getStrFromDateCustom(calendar.getTime(), "yyyy-MM-dd");

        mvType.setDefaultColor();
        mvType.setText(types[type]);
        mvTime.setDefaultColor();
        mvTime.setText(start + " - " + end);

        adapter = new PerformanceAdapter(this);
        rcvPerformance.setLayoutManager(new LinearLayoutManager(this));
        rcvPerformance.setAdapter(adapter);
        srl.setColorSchemeResources(R.color.colorAccent);
        // A pull reloads with the current metric and range.
        srl.setOnRefreshListener(this::getData);

        // initPop must run before the menu listeners can fire, since they use selectPopwin and
        // dateDialog. It also reads start and end, which are set above.
        initPop();
        mvType.setOnClickListener(v -> {
            // A second tap on the metric menu closes the open list.
            if (selectPopwin.isShowing()) {
                selectPopwin.dismiss();
            } else {
                selectPopwin.show(Arrays.asList(types), types[type], llBar);
                // Only one menu shows as active at a time; the popup's dismiss listener turns this
                // one off again.
                mvType.change(true);
                mvTime.change(false);
            }
        });
        mvTime.setOnClickListener(v -> {
            // The dialog gets the current range each time it opens, so it starts from the last
            // pick.
            dateDialog.setCurrDate1(start, end);
            dateDialog.show();
            mvTime.change(true);
            mvType.change(false);
        });
        getData();
    }

    private void initPop() {
        selectPopwin = new SelectPopwin(this);
        selectPopwin.setOnItemClickListener((position, data) -> {
            // The popup position can serve as type because the list is built from types in order.
            type = position;
            mvType.setText(data);
            getData();
        });
        selectPopwin.setOnDismissListener(() -> mvType.change(false));

        // The dialog's result replaces the range and reloads. The start and end passed here are
        // only the values at creation.
        dateDialog = new PickerDateDialog(this, (startDate, endDate) -> {
            start = startDate;
            end = endDate;
            mvTime.setText(start + " - " + end);
            getData();
        }, start, end);
        dateDialog.setOnDismissListener(dialog -> mvTime.change(false));
    }

    /**
     * Loads the ranking for the metric and range shown in the menus.
     */
    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        // date_type is always 4 here; the range goes as one string, start and end joined by " - ",
        // in the same form the menu shows.
        map.put("date_type", 4);
        map.put("begin_end", start + " - " + end);
        NetUtils.getStatisticApi(false)
                .customAchieveReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<PerformanceBean>>(this, !srl.isRefreshing()) {
                    @Override
                    public void onSuccess(Common<PerformanceBean> common) {
                        // The spinner is stopped on success, fail and error alike.
                        srl.setRefreshing(false);
                        setData(common.getData());
                    }

                    @Override
                    public void onFail(Common<PerformanceBean> common) {
                        // super.onFail keeps the shared failure display; setData is not called, so
                        // the list keeps its last rows.
                        super.onFail(common);
                        srl.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        srl.setRefreshing(false);
                    }
                });
    }

    private void setData(PerformanceBean bean) {
        ArrayList<PerformanceBean.RankBean> ranks = new ArrayList<>();
        // getMlist pairs listperson with listnum and needs both.
        if (bean != null && bean.getListperson() != null && bean.getListnum() != null) {
            // If either list is missing, the rows stay empty and the total is 0.
            ranks = bean.getMlist();
        }
        // The total is the sum of the rows' numbers, e.g. rows of 5, 4 and 3 give 共12.
        int total = 0;
        for (PerformanceBean.RankBean rank : ranks) {
            total += rank.getNumber();
        }
        // e.g. "2024年05月01日 - 2024年05月20日 成单客户数 共12个"
        tvTitle.setText(DateUtils.formatDate(start, "yyyy-MM-dd", "yyyy年MM月dd日") + " - "
                + DateUtils.formatDate(end, "yyyy-MM-dd", "yyyy年MM月dd日") + " " + types[type]
                + " 共" + total + units[type]);
        // The empty view is set only when there are no rows; setNewData then shows either it or
        // the rows.
        if (ranks.isEmpty()) {
            adapter.setEmptyView(NoContentView.view(this, R.drawable.empty_all, R.string.empty_performance));
        }
        // Replaces all rows, so a new metric or range never mixes with the old list.
        adapter.setNewData(ranks);
    }
}
