/*
 * Shows one employee's movement trail for a single day on the map view. onCreateView reads the
 * employee id, name, fallback coordinates, employee list and an optional date from the intent,
 * then derives the day. It centers the map on the fallback point and sends two requests: one for
 * the employee's latest coordinate (centerAndZoom) and one for the day's trail
 * (queryHistoryTrack). The employee picker and the date picker overwrite the shared id, name and
 * time fields and then rerun both requests. Those fields must therefore be set before either
 * request starts, because both requests read them when they are built.
 */
package com.sq.erp.signpunch;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.sq.erp.beans.EmployeeLocationBean;
import com.sq.erp.beans.TraceBean;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.wt.base_library.bean.StatisPersonBean;
import com.wt.base_library.utils.DateUtils;
import com.sq.erp.views.dialogs.PickerDateDialog;
import com.sq.tmap.TDiTuView;
import com.wt.base_library.bean.BaseSelectBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.utils.SelectUtils;
import com.wt.base_library.view.BaseSelectPop;
import com.wt.base_library.view.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;

/**
 * @fileName: EmployeeHistoryTrailActivity
 */
public class EmployeeHistoryTrailActivity extends BasicActivity {


    @BindView(R.id.mapView)
    TDiTuView mapView;
    private String id;
    private String name;
    private String portrait;
    /**
     * A value of 0.0 means no fallback point was passed; noDataShowLocal skips centering unless
     * both are non-zero.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    /**
     * Seconds since the epoch at the start of the chosen day, for example 1,700,000,000; endTime
     * is always 86,400 seconds (24 hours) later.
     */
    private int startTime;
    private int endTime;
    /**
     * The employee list passed by the caller must be present, since it is dereferenced without a
     * null check here and in initPop.
     */
    private ArrayList<StatisPersonBean.ResultBean> lists;
    @BindView(com.dortevik.model_personcenter.R.id.ll_select)
    LinearLayout ll_select;
    SelectUtils selectUtils;
    private LoadingDialog progress;
    @BindView(R.id.fab_search)
    ImageView fab_search;
    /**
     * The employee picker, built once in initPop from lists.
     */
    private BaseSelectPop employPop ;
    /**
     * The day string shown on the date tab and sent as the "time" request parameter.
     */
    private String time;

    @Override
    public int getContentView() {
        return R.layout.activity_employee_trail;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        initToolBar("员工轨迹");
        selectUtils=new SelectUtils();
        fab_search.setVisibility(View.INVISIBLE);
        ll_select.setVisibility(View.VISIBLE);
        progress = new LoadingDialog(this, "查找中...");
        id = getIntent().getExtras().getString("id");
        name = getIntent().getExtras().getString("name");
        portrait = getIntent().getExtras().getString("portrait");
        lat = getIntent().getExtras().getDouble("lat", 0.0);
        lng = getIntent().getExtras().getDouble("lng", 0.0);
        lists=(ArrayList<StatisPersonBean.ResultBean>) getIntent().getSerializableExtra("list");
        Log.e("aaaa","(.kt:117)-->>" + lists.size() );
        String date = getIntent().getStringExtra("date");
        if (!TextUtils.isEmpty(date)) {
            // DateUtils.getTime yields milliseconds, so dividing by 1000 gives seconds to fit the
            // int field.
            startTime = (int) (DateUtils.getTime(date) / 1000);
            endTime = startTime + 86400;
        } else {
            // With no date extra, the day comes from DateUtils.getDay(0).
            startTime = (int) (DateUtils.getTime(DateUtils.getDay(0)) / 1000);
            endTime = startTime + 86400;
        }
        // Multiplying by 1000L keeps the arithmetic in long. As an int product, 1,700,000,000 ×
        // 1000 would overflow past 2,147,483,647.
        time = DateUtils.longToString(startTime*1000L);
        // The order matters. The local fallback centers the map at once, and the server coordinate
        // replaces it when it arrives. initPop must run before initSelect, because the employee
        // tab opens employPop.
        noDataShowLocal();
        centerAndZoom();
        initPop();
        initSelect();
        getInfo();
    }
    /**
     * The entry whose name equals the current name is preselected, and each entry's id is the
     * customer_id as text. Choosing an entry switches id and name, then reloads the center and the
     * trail.
     */
    private void initPop() {
        ArrayList<BaseSelectBean> lists1 = new ArrayList<>();
        for(StatisPersonBean.ResultBean item:lists){
            lists1.add(new BaseSelectBean(item.getCust_name(),item.getCustomer_id()+"",TextUtils.equals(item.getCust_name(),name)));
        }
        employPop = new BaseSelectPop(this, item -> {
            id=item.getId();
            name=item.getTitle();
            centerAndZoom();
            queryHistoryTrack();
            employPop.dismiss();
        });
        employPop.setData(lists1,false);
        employPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, so the employee tab always shows the current name, even
                // when nothing new was chosen.
                selectUtils.setSelectTitle(0,name);
            }
        });

    }
    PickerDateDialog pickerDateDialog;
    /**
     * The tab titles double as the switch keys below, so renaming a tab means updating its case
     * too. Index 0 is the employee tab and index 1 is the date tab.
     */
    private void initSelect() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("员工名称");
        stringArrayList.add("日期");

        selectUtils.initSelet(this, stringArrayList, title -> {
            switch (title){
                case "员工名称":
                    employPop.showPopupWindow(ll_select);
                    break;
                case "日期":

                    // The date dialog is built on first use and reused. Its callback writes time,
                    // startTime and endTime before the two requests read them.
                    if(pickerDateDialog==null){
                        pickerDateDialog = new PickerDateDialog(context,0,item -> {
                            time = (String) item;
                            startTime = (int) (DateUtils.getTime((String) item) / 1000);
                            endTime = startTime + 86400;
                            pickerDateDialog.setCurrDate(time);
                            centerAndZoom();
                            queryHistoryTrack();
                        });
                        // When the dialog closes, the date tab shows whatever time now holds.
                        pickerDateDialog.setOnDismissListener(dialog -> selectUtils.setSelectTitle(1,time));
                    }
                    pickerDateDialog.show();
                    break;
            }

        }, ll_select);

        selectUtils.setSelectTitle(stringArrayList.indexOf("员工名称"),name);
        selectUtils.setSelectTitle(stringArrayList.indexOf("日期"), time);

    }

    private void getInfo() {
        queryHistoryTrack();
    }

    /**
     * Shows the loading dialog and posts customer_id and time. On success, the map is redrawn from
     * the result; on failure, only the dialog is dismissed.
     */
    private void queryHistoryTrack() {
        progress.show();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("customer_id", id);
        mapParams.put("time",time);
        NetUtils.getClientApi(false).getCustomerTrajectory(mapParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<TraceBean>>() {
                    @Override
                    public void onSuccess(Common<TraceBean> beanCommon) {
                        progress.dismiss();
                        // The last employee's or day's trail goes first; a missing or empty result
                        // then leaves the map empty.
                        mapView.clearOverLays("", cb -> null);
                        if (Objects.isNull(beanCommon.getData()) || Objects.isNull(beanCommon.getData().getResult())
                                || (Objects.nonNull(beanCommon.getData().getResult()) && beanCommon.getData().getResult().isEmpty())) {
                            return;
                        }
                        if (Objects.nonNull(beanCommon.getData().getResult())) {
                            Gson gson = new Gson();
                            // The result list is serialized back to JSON because the map view
                            // takes its trajectory data as a string.
                            mapView.addTrajectories(gson.toJson(beanCommon.getData().getResult()), cb -> null);
                        }
                    }

                    @Override
                    public void onFail(Common<TraceBean> beanCommon) {
                        super.onFail(beanCommon);
                        progress.dismiss();
                    }
                });
    }

    @OnClick({R.id.iv_refresh, R.id.tv_reduce, R.id.tv_zoom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh:
                queryHistoryTrack();
                break;
            case R.id.tv_reduce:
                mapView.zoomOut("", cb -> null);
                break;
            case R.id.tv_zoom:
                mapView.zoomIn("", cb -> null);
                break;
        }
    }

    /**
     * 居中缩放到点
     */
    private void centerAndZoom() {
        // Only id is sent. When the response has no data or result, the current map center is
        // kept; otherwise the map centers on the returned point at zoom level 12.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("customer_id", id);
        NetUtils.getClientApi(false).getCustomerNewCoordinate(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<EmployeeLocationBean>>() {
                    @Override
                    public void onSuccess(Common<EmployeeLocationBean> data) {
                        if (Objects.isNull(data) || Objects.isNull(data.getData())
                                || Objects.isNull(data.getData().getResult())) {
                            return;
                        }
                        JsonObject json = new JsonObject();
                        json.addProperty("lat", data.getData().getResult().getLat());
                        json.addProperty("lng", data.getData().getResult().getLng());
                        mapView.centerAndZoom(json.toString(), cb -> null);
                        mapView.setZoom("12", cb -> null);
                    }
                });
    }

    /**
     * 没有数据时 根据登录人位置定位地图中心点
     */
    private void noDataShowLocal() {
        // A coordinate with either part exactly 0.0 is treated as missing.
        if (lat != 0.0 && lng != 0.0) {
            JsonObject json = new JsonObject();
            json.addProperty("lat", lat);
            json.addProperty("lng", lng);
            mapView.centerAndZoom(json.toString(), cb -> null);
            mapView.setZoom("12", cb -> null);
        }
    }
}
