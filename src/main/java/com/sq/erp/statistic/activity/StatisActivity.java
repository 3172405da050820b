/*
 * Shows customer statistics as a horizontal bar chart that the user filters by person, by metric
 * and by a year, month or day range. Filter state lives in chartParamsBean and in the text of the
 * three MenuView widgets. Each change from the radio group, the person popup, the metric popup or
 * the date picker updates that state and calls getData. getData picks an endpoint from date_type,
 * sends the filters and passes the response to setData, which builds bar labels, bar values and a
 * summary title. Axes and renderers are configured once in initChartView, and later responses
 * reuse or create the chart's single data set.
 */
package com.sq.erp.statistic.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.noober.background.BackgroundLibrary;
import com.sq.erp.R;
import com.sq.erp.beans.SelectPopwin;
import com.sq.erp.listener.OnPickerRangeListener;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.sq.erp.statistic.bean.ChartDayBean;
import com.sq.erp.statistic.bean.ChartParamsBean;
import com.sq.erp.statistic.view.CustomerXAxisRendererHorizontalBarChart;
import com.sq.erp.statistic.view.CustomerYAxisRendererHorizontalBarChart;
import com.wt.base_library.utils.DateUtils;
import com.sq.erp.views.MenuView;
import com.sq.erp.views.dialogs.PickerDateDialog;
import com.wt.base_library.bean.Common;
import com.wt.base_library.view.DepartmentPersonPop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class StatisActivity extends AppCompatActivity {

    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rb_year)
    RadioButton rbYear;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.hbchart)
    HorizontalBarChart hbchart;
    @BindView(R.id.tv_chart_title)
    TextView tvChartTitle;
    @BindView(R.id.ll_bar)
    LinearLayout llBar;
    @BindView(R.id.mv_person)
    MenuView mvPerson;
    @BindView(R.id.mv_type)
    MenuView mvType;
    @BindView(R.id.mv_time)
    MenuView mvTime;

    /**
     * The X axis is kept here so setData can swap its label formatter on each response, which
     * means initChartView must run before the first setData.
     */
    private XAxis xl;
    /**
     * Start of the date range. It is moved back 31 days for day mode or 5 months for month mode
     * whenever the radio choice changes.
     */
    private Calendar calendar;
    /**
     * End of the date range, fixed at the moment initView runs. Radio changes reuse it rather than
     * taking a fresh current time.
     */
    private Calendar calendar2;
    private DepartmentPersonPop departmentPersonPop;
    /**
     * types, units and colors are parallel arrays indexed by the chartParamsBean type, so a metric
     * index must stay within 0..4 and all three arrays must keep the same order.
     */
    String[] types = {"新增客户数", "跟进客户数", "跟进客户次数", "成单客户数", "成单次数"};
    String[] units = {"个", "个", "次", "个", "次"};
    /**
     * The last range picked in the date dialog. The picker callback writes it, and it is otherwise
     * read back only through mvTime's text.
     */
    String startdata = "";
    String enddata = "";
    SelectPopwin selectPopwin;
    /**
     * Current filters shared by every request. date_type uses 0 for year, 3 for month and 4 for
     * day.
     */
    ChartParamsBean chartParamsBean = new ChartParamsBean();
    int[] colors = {R.color.color_chart0, R.color.color_chart1, R.color.color_chart2, R.color.color_chart3, R.color.color_chart4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // inject runs ahead of super.onCreate and setContentView so that the layout inflated
        // afterwards passes through it.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statis);
        // Binding must follow setContentView, and every init step depends on the bound views.
        // initView fills mvTime and the default filters before getData reads them, so the order of
        // these calls matters.
        ButterKnife.bind(this);
        initView();
        initChartView();
        initListenter();
        getData();
    }

    /**
     * Sends the current filters and renders the response. begin_end is refreshed from mvTime's
     * text on every call, but only month and day requests put date_type and begin_end in the map,
     * so a year request carries just the person filters. A date_type other than 0, 3 or 4 leaves
     * url empty.
     */
    private void getData() {
        String url = "";
        chartParamsBean.setBegin_end(mvTime.getText().toString());
        HashMap map = new HashMap();
        map.put("person_type", chartParamsBean.getPerson_type() + "");
        map.put("person_value", chartParamsBean.getPerson_value());

        switch (chartParamsBean.getDate_type()) {
            case 0:
                url = "customReportByYear";
                break;
            case 3:
                map.put("date_type", chartParamsBean.getDate_type());
                map.put("begin_end", chartParamsBean.getBegin_end());

                url = "customReportByMonth";
                break;
            case 4:
                map.put("date_type", chartParamsBean.getDate_type());
                map.put("begin_end", chartParamsBean.getBegin_end());

                url = "customReportByDay";
                break;
        }
        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // where setData touches views. Only the success callback is overridden here.
        NetUtils.getStatisticApi(false)
                .customReport(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<ChartDayBean>>(this, true) {
                    @Override
                    public void onSuccess(Common<ChartDayBean> dayBeanCommon) {
                        setData(dayBeanCommon);
                    }
                });
    }

    private void initView() {
        // The default range is the last 31 days up to now, which matches day mode, the initial
        // date_type.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -31);

        calendar2 = Calendar.getInstance();


        mvPerson.setDefaultColor();
        mvPerson.setText("所有员工");
        mvType.setDefaultColor();
        mvType.setText("新增客户数");
        mvTime.setDefaultColor();

        // Defaults are day mode, person_type 0 and all staff. Because date_type was just set to 4,
        // the first branch below is taken; the month branch applies only if that default changes.
        chartParamsBean.setDate_type(4);
        chartParamsBean.setPerson_type(0);
        chartParamsBean.setPerson_value("all");
        if (chartParamsBean.getDate_type() == 4) {
            mvTime.setText(DateUtils.getStrFromDateCustom(calendar.getTime(), "yyyy-MM-dd")
                    + " - " +
                    DateUtils.getStrFromDateCustom(calendar2.getTime(), "yyyy-MM-dd"));
        } else if (chartParamsBean.getDate_type() == 3) {
            mvTime.setText(DateUtils.getStrFromDateCustom(calendar.getTime(), "yyyy-MM")
                    + " - " +
                    DateUtils.getStrFromDateCustom(calendar2.getTime(), "yyyy-MM"));
        }

        selectPopwin = new SelectPopwin(this);
        // Picking a metric stores its list position as type, clears all three menu highlights and
        // reloads. That position indexes types, units and colors.
        selectPopwin.setOnItemClickListener(new SelectPopwin.OnSelectListener() {
            @Override
            public void onClick(int i, String data) {
                mvType.setText(data);
                mvPerson.change(false);
                mvType.change(false);
                mvTime.change(false);
                chartParamsBean.setType(i);
                getData();
            }
        });
        selectPopwin.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mvType.change(false);
            }
        });

        // Type 1 stores the title as the person value, type 2 stores the numeric id as text, and
        // any other type falls back to "all". person_type records the raw type in every case
        // before reloading.
        departmentPersonPop = new DepartmentPersonPop(this, new DepartmentPersonPop.SelectListener() {
            @Override
            public void select(int id, String title, int type) {
                if (type == 1) {//自己
                    mvPerson.setText(title);
                    chartParamsBean.setPerson_value(title);
                } else if (type == 2) {//具体某个人
                    mvPerson.setText(title);
                    chartParamsBean.setPerson_value(id + "");
                } else {//所有员工
                    mvPerson.setText("所有员工");
                    chartParamsBean.setPerson_value("all");
                }


                chartParamsBean.setPerson_type(type);
                getData();

            }
        });
        departmentPersonPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mvPerson.change(false);
            }
        });
    }

    private void initListenter() {
        // Switching granularity rebuilds the start date from now, keeps calendar2 as the end,
        // rewrites mvTime's text in the matching pattern and reloads. Year mode hides the range
        // instead of changing it, so mvTime keeps its previous text.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {
                    case R.id.rb_day:
                        calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, -31);

                        mvTime.setText(DateUtils.getStrFromDateCustom(calendar.getTime(), "yyyy-MM-dd")
                                + " - " +
                                DateUtils.getStrFromDateCustom(calendar2.getTime(), "yyyy-MM-dd"));

                        mvTime.setVisibility(View.VISIBLE);

                        chartParamsBean.setDate_type(4);
                        getData();
                        break;
                    case R.id.rb_month:
                        calendar = Calendar.getInstance();
                        // Example: counting back five months from the eighth month gives the
                        // third, so the range covers six months including the current one.
                        calendar.add(Calendar.MONTH, -5);//从这个月算起-5个月就是6个月


                        mvTime.setText(DateUtils.getStrFromDateCustom(calendar.getTime(), "yyyy-MM")
                                + " - " +
                                DateUtils.getStrFromDateCustom(calendar2.getTime(), "yyyy-MM"));

                        mvTime.setVisibility(View.VISIBLE);

                        chartParamsBean.setDate_type(3);
                        getData();
                        break;
                    case R.id.rb_year:
                        mvTime.setVisibility(View.GONE);

                        chartParamsBean.setDate_type(0);
                        getData();
                        break;
                }
            }
        });
    }

    /**
     * Configures the chart once: no zoom and no description, category labels on the X axis, the
     * left value axis hidden, the right value axis starting at zero, and no legend.
     */
    private void initChartView() {
        hbchart.setDrawValueAboveBar(true);
        hbchart.getDescription().setEnabled(false);
        hbchart.setDoubleTapToZoomEnabled(false);
        hbchart.setScaleEnabled(false);
        hbchart.setPinchZoom(false);
        hbchart.setDrawGridBackground(false);
        // The extra right offset leaves room for the value labels drawn beyond the longest bar.
        hbchart.setExtraRightOffset(30);

        xl = hbchart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        // Granularity 1 keeps one label per bar index, so IndexAxisValueFormatter maps each index
        // to its own label.
        xl.setGranularity(1f);
        xl.setLabelCount(12);
        xl.setTextColor(getResources().getColor(R.color.color_999999));
        // Custom renderers replace the default X and right Y axis renderers. They are built from
        // the chart's current view port handler and transformers.
        hbchart.setXAxisRenderer(new CustomerXAxisRendererHorizontalBarChart(hbchart.getViewPortHandler(), xl, hbchart.getRendererXAxis().getTransformer(), hbchart));


        YAxis leftAxis = hbchart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);

        YAxis rightAxis = hbchart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextColor(getResources().getColor(R.color.color_999999));
        hbchart.setRendererRightYAxis(new CustomerYAxisRendererHorizontalBarChart(hbchart.getViewPortHandler(), rightAxis, hbchart.getRendererRightYAxis().getTransformer()));


        hbchart.setFitBars(true);
        hbchart.animateY(1000);

        Legend l = hbchart.getLegend();
        l.setEnabled(false);

    }

    /**
     * Turns a response into bars and a summary title. Year mode reads rows of mixed values and
     * sums the chosen column itself, while month and day modes read one list per metric plus
     * totals from the server. The title is made visible again here because an empty year response
     * hides it.
     */
    private void setData(Common<ChartDayBean> dayBeanCommon) {

        if (tvChartTitle.getVisibility() == View.GONE) {
            tvChartTitle.setVisibility(View.VISIBLE);
        }

        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        List<String> years = new ArrayList();
        // typeList and singleList are filled in the same order as types, so the index type picks
        // both the per-period series and its total.
        List<List<Integer>> typeList = new ArrayList();
        List<Integer> singleList = new ArrayList();
        typeList.add(dayBeanCommon.getData().getCust_list());
        typeList.add(dayBeanCommon.getData().getTrack_num());
        typeList.add(dayBeanCommon.getData().getTrack_time());
        typeList.add(dayBeanCommon.getData().getSingle_num());
        typeList.add(dayBeanCommon.getData().getSingle_time());

        singleList.add(dayBeanCommon.getData().getAllCust());
        singleList.add(dayBeanCommon.getData().getAlltrack_num());
        singleList.add(dayBeanCommon.getData().getAlltrack_time());
        singleList.add(dayBeanCommon.getData().getAllsingle_num());
        singleList.add(dayBeanCommon.getData().getAllsingle_time());

        if (chartParamsBean.getDate_type() == 0) {
            //数据
            List<List<Object>> rs = dayBeanCommon.getData().getDate();
            String start = "";
            String end = "";
            int totalType = 0;
            // An empty or missing year list clears the chart data so the no-data text shows, hides
            // the title and returns before any axis or data set change.
            if (rs == null || rs.size() == 0) {
                tvChartTitle.setVisibility(View.GONE);
                Log.e("sssss", "(StatisActivity.java:294)=====>>" + 1);
                hbchart.setNoDataText("暂时还没有您要查看的数据统计~");
                hbchart.setNoDataTextColor(getResources().getColor(R.color.color333));
                hbchart.setData(null);
                hbchart.invalidate();
                return;
            }
            start = rs.get(0).get(0).toString();
            end = rs.get(rs.size() - 1).get(0).toString();

            // Each row starts with its label, which is removed from the row in place, so the
            // remaining indexes start at the first metric column. Metric 0 reads column 0, metrics
            // 1 and 2 read columns 2 and 1, and metrics 3 and 4 read columns 4 and 3. Example: row
            // [label, 5, 7, 9, 1, 2] becomes [5, 7, 9, 1, 2], and type 1 reads index 2, giving 9.
            for (int i = 0; i < rs.size(); i++) {
                years.add(rs.get(i).get(0).toString());
                List<Object> datas = rs.get(i);
                datas.remove(0);
                switch (chartParamsBean.getType()) {
                    default:
                        values.add(new BarEntry(i, Float.parseFloat(datas.get(chartParamsBean.getType()).toString())));//我是添加数据项
                        // totalType is an int, so the compound += casts the running sum back to
                        // int after each addition. Example: adding 2.5 and then 2.5 gives 2 and
                        // then 4.
                        totalType += Float.parseFloat(datas.get(chartParamsBean.getType()).toString());
                        break;
                    case 1:
                        values.add(new BarEntry(i, Float.parseFloat(datas.get(2).toString())));//我是添加数据项
                        totalType += Float.parseFloat(datas.get(2).toString());
                        break;
                    case 2:
                        values.add(new BarEntry(i, Float.parseFloat(datas.get(1).toString())));//我是添加数据项
                        totalType += Float.parseFloat(datas.get(1).toString());
                        break;
                    case 3:
                        values.add(new BarEntry(i, Float.parseFloat(datas.get(4).toString())));//我是添加数据项
                        totalType += Float.parseFloat(datas.get(4).toString());
                        break;
                    case 4:
                        values.add(new BarEntry(i, Float.parseFloat(datas.get(3).toString())));//我是添加数据项
                        totalType += Float.parseFloat(datas.get(3).toString());
                        break;
                }

            }

            // The year title joins the first and last row labels, the person, the metric text from
            // mvType, the computed total and its unit.
            String summary = "" + mvPerson.getText().toString() + "" + mvType.getText().toString() + "" + totalType + units[chartParamsBean.getType()];

            tvChartTitle.setText(start + " - " + end + "" + summary);
        } else {
            Log.e("sssss", "(StatisActivity.java:293)=====>>" + mvPerson.getText().toString());
            // Month and day titles use the server's total for the metric rather than summing the
            // bars.
            String summary = "" + mvPerson.getText().toString() + "" + types[chartParamsBean.getType()] + singleList.get(chartParamsBean.getType());
            Log.e("sssss", "(StatisActivity.java:306)=====>>" + mvPerson.getText().toString());
            summary += units[chartParamsBean.getType()];
            // The range comes from mvTime's text, so that text must hold exactly "start - end".
            // Both halves are reformatted from the numeric pattern to the pattern with 年, 月 and 日
            // suffixes.
            String[] title = mvTime.getText().toString().split(" - ");
            String from = title[0];
            String end = title[1];
            String format = (chartParamsBean.getDate_type() == 4 ? "yyyy-MM-dd" : "yyyy-MM");
            String format2 = (chartParamsBean.getDate_type() == 4 ? "yyyy年MM月dd日" : "yyyy年MM月");

            from = DateUtils.formatDate(from, format, format2);
            end = DateUtils.formatDate(end, format, format2);
            summary = from + " - " + end + summary;
            Log.e("sssss", "(StatisActivity.java:308)=====>>" + summary);
            tvChartTitle.setText(summary);
            // Labels are shortened: month "yyyy-MM" becomes "yyyy/MM", and day "yyyy-MM-dd" keeps
            // only "MM/dd". The metric's value list must have at least as many entries as
            // date_str, because it is read at the same index.
            for (int i = 0; i < dayBeanCommon.getData().getDate_str().size(); i++) {
                switch (chartParamsBean.getDate_type()) {
                    case 3:
                        years.add(dayBeanCommon.getData().getDate_str().get(i).replace("-", "/"));
                        break;
                    case 4:
                        String day = dayBeanCommon.getData().getDate_str().get(i);
                        String[] days = day.split("-");
                        years.add(days[1] + "/" + days[2]);
                        break;
                }
                values.add(new BarEntry(i, typeList.get(chartParamsBean.getType()).get(i)));//我是添加数据项
            }
        }
        // A label's list index equals its bar's x value, so years and values must be built in the
        // same order.
        xl.setValueFormatter(new IndexAxisValueFormatter(years));


        BarDataSet set1;

        // An existing data set is updated in place and recoloured for the metric, and both the
        // data and the chart are notified so bounds are recalculated. After the empty year case
        // sets the data to null, the next response takes the create branch instead.
        if (hbchart.getData() != null &&
                hbchart.getData().getDataSetCount() > 0) {
            Log.e("sssss", "(StatisActivity.java:311)=====>>" + 1);
            set1 = (BarDataSet) hbchart.getData().getDataSetByIndex(0);
            set1.setColor(getResources().getColor(colors[chartParamsBean.getType()]));
            set1.setValues(values);
            hbchart.getData().notifyDataChanged();

            hbchart.notifyDataSetChanged();


        } else {
            Log.e("sssss", "(StatisActivity.java:318)=====>>" + 2);
            set1 = new BarDataSet(values, "DataSet 1");

            set1.setDrawIcons(false);
            set1.setColor(getResources().getColor(colors[chartParamsBean.getType()]));
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.7f);
            hbchart.setData(data);

        }

        // Bar values are shown as whole numbers by casting, so 4.9 shows as 4.
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) value + "";
            }
        });
        Log.e("sssss", "(StatisActivity.java:368)=====>>" + hbchart.getData().toString());
        // Fixes the visible range at 12 bars, matching the axis label count, so longer series are
        // shown 12 at a time.
        hbchart.setVisibleXRangeMaximum(12);
        hbchart.setVisibleXRange(12, 12);
        hbchart.invalidate();
    }


    /**
     * Back finishes the activity. Person and metric toggle their popup and highlight only their
     * own menu, while time opens a new picker on each click.
     */
    @OnClick({R.id.mv_person, R.id.mv_type, R.id.mv_time, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mv_person:
                if (departmentPersonPop.isShowing()) {
                    departmentPersonPop.dismiss();
                } else {
                    Log.e("sssss", "(StatisActivity.java:340)=====>>" + 1);
                    departmentPersonPop.showPopupWindow(llBar);
                    mvPerson.change(true);
                    mvTime.change(false);
                    mvType.change(false);
                }
                break;
            case R.id.mv_type:


                if (selectPopwin.isShowing()) {
                    selectPopwin.dismiss();
                } else {
                    selectPopwin.show(Arrays.asList(types), mvType.getText().toString(), llBar);
                    mvType.change(true);
                    mvPerson.change(false);
                    mvTime.change(false);
                }
                break;
            case R.id.mv_time:
                initTimePop(chartParamsBean.getDate_type());
                mvTime.change(true);
                break;

        }
    }


    /**
     * The current range is read from mvTime's text as the dialog's initial bounds, so that text
     * must contain " - " or times[1] fails. timeType passes date_type so the picker matches day or
     * month mode. The callback stores the two picked strings as the new range, writes them back in
     * the "start - end" form that setData and this method split, and reloads.
     */
    private void initTimePop(int timeType) {
        String[] times = mvTime.getText().toString().split(" - ");
        Log.e("sssss", "(StatisActivity.java:437)=====>>" + times[0] + "===" + times[1]);
        PickerDateDialog pickerDateDialog = new PickerDateDialog(this, timeType, new OnPickerRangeListener() {
            @Override
            public void onPicker(String day, String month) {
                startdata = day;
                enddata = month;
                mvTime.setChange(true);

                mvPerson.change(false);
                mvTime.change(false);
                mvTime.setText(startdata + " - " + enddata);

                getData();
            }
        }, times[0], times[1]);
        // Closing the dialog by any route clears the time highlight.
        pickerDateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mvTime.change(false);
            }
        });
        pickerDateDialog.show();
    }


}
