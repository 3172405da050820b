/*
 * Shows every employee's latest position on the map and opens the trail screen for one of them.
 * onCreateView registers the marker tap handler and then requests location permission. Once
 * permission is granted, the device's location centers the map and is stored in lat and lng, and
 * the employee list is loaded; a non-empty list in turn loads all coordinates as markers. A marker
 * tap or a search selection starts EmployeeHistoryTrailActivity with the employee's id, name and
 * portrait, the stored lat and lng, and the full employee list.
 */
package com.sq.erp.signpunch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.sq.erp.beans.CustomerCoordinateBean;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.wt.base_library.bean.StatisPersonBean;
import com.sq.erp.views.EmployPersonSelectPop;
import com.sq.tmap.TDiTuView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wt.base_library.bean.Common;
import com.wt.base_library.utils.DateUtils;
import com.wt.base_library.utils.DialogUtils;
import com.wt.base_library.utils.LocationHelperKt;
import com.wt.base_library.view.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

/**
 * @fileName: EmployeeTrailActivity
 */
public class EmployeeTrailActivity extends BasicActivity {


    @BindView(R.id.mapView)
    TDiTuView mapView;

    private LoadingDialog progress;
    /**
     * Filled by getEmployee. It is used to match tapped markers, passed on as the "list" extra and
     * given to the search popup.
     */
    private ArrayList<StatisPersonBean.ResultBean> employeeTrailBeans = new ArrayList<>();
    /**
     * Customer ids as text. queryEntity only checks whether the list is empty, as a sign that the
     * employee list has loaded.
     */
    List<String> entityNames = new ArrayList<>();
    /**
     * These stay 0.0 until the location callback runs; the trail screen treats 0.0 as meaning no
     * fallback center.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    @Override
    public int getContentView() {
        return R.layout.activity_employee_trail;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        initToolBar("员工位置");

        // The marker sends JSON text whose "id" is matched against customer_id, and the first
        // match is used. No match returns silently, and parse errors are caught and printed.
        mapView.setOnMarkerListener(text -> {
            try {
                JSONObject json = new JSONObject(text); //解析数据
                int customerId = json.getInt("id");
                List<StatisPersonBean.ResultBean> filter = CollectionsKt.filter(employeeTrailBeans, it -> it.getCustomer_id() == customerId);
                if (Objects.isNull(filter) || filter.isEmpty()) {
                    return;
                }
                StatisPersonBean.ResultBean bean = filter.get(0);
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getCustomer_id() + "");
                bundle.putString("name", bean.getCust_name());
                bundle.putString("portrait", bean.getHead_appear());
                bundle.putDouble("lat", lat);
                bundle.putDouble("lng", lng);
                android.content.Intent intent = new Intent(this, EmployeeHistoryTrailActivity.class);
                intent.putParcelableArrayListExtra("list",employeeTrailBeans);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();

            }
        });

        locationStart();
    }
    //获取员工列表
    private void getEmployee(){
        // An empty parameter map is posted.
        NetUtils.getClientApi(false).getPersonByEmployeeLocus(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理结果
                .subscribe(new MDefaultObserver<Common<StatisPersonBean>>() {
                    @Override
                    public void onSuccess(Common<StatisPersonBean> data) {
                        // A missing data or result is treated the same as an empty list.
                        if (data.getData() != null && data.getData().getResult() != null && data.getData().getResult().size()>0){
                            // Both lists are cleared before refilling, so repeated loads do not
                            // add duplicates.
                            entityNames.clear();
                            for (StatisPersonBean.ResultBean item:data.getData().getResult()){
                                entityNames.add(item.getCustomer_id()+"");
                            }
                            employeeTrailBeans.clear();
                            employeeTrailBeans.addAll(data.getData().getResult());
                            // The loading dialog is created here, on first need. When it is
                            // already showing, a coordinate request is in flight and no second one
                            // is started.
                            if (progress == null){
                                progress = new LoadingDialog(EmployeeTrailActivity.this, "查找中...");
                            }
                            if (progress.isShowing()) {
                                return;
                            }
                            queryEntity();
                        }else{
                            toast("暂无员工信息");
                        }

                    }
                });

    }
    /**
     * 获取员工位置并在地图上标注
     */
    private void queryEntity() {
        // This guard also keeps progress from being used before getEmployee has created it,
        // because entityNames is filled only after progress exists.
        if (entityNames == null || entityNames.isEmpty()) {
            return;
        }
        // Any exception from showing the dialog is ignored, so the request is still sent.
        try {
            progress.show();
        } catch (Exception ignored) {
        }
        NetUtils.getClientApi(false).getAllCustomerCoordinate(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<CustomerCoordinateBean>>() {
                    @Override
                    public void onSuccess(Common<CustomerCoordinateBean> data) {
                        progress.dismiss();
                        if (Objects.isNull(data.getData()) || Objects.isNull(data.getData().getResult())
                                || (Objects.nonNull(data.getData().getResult()) && data.getData().getResult().isEmpty())) {
                            toast("暂无员工信息");
                            return;
                        }
                        if (Objects.nonNull(data.getData().getResult())) {
                            Gson gson = new Gson();
                            // Each name gets its formatted create time appended, so name "A" with
                            // time "T" becomes "A(T)". An empty formatted time leaves the name
                            // unchanged. The beans are changed in place before being serialized
                            // for the markers. The Kotlin lambda must return a value when called
                            // from Java, so it returns null.
                            CollectionsKt.forEach(data.getData().getResult(), it -> {
                                String timeStr = DateUtils.formatDate6(it.getCreate_time());
                                if (!TextUtils.isEmpty(timeStr)) {
                                    it.setCust_name(String.format("%s(%s)", it.getCust_name(), timeStr));
                                }
                                return null;
                            });
                            mapView.addMultiMarkers(gson.toJson(data.getData().getResult()), cb -> null);
                        }
                    }

                    @Override
                    public void onFail(Common<CustomerCoordinateBean> beanCommon) {
                        super.onFail(beanCommon);
                        progress.dismiss();
                    }
                });
    }
    /**
     * Built on the first search tap and reused after that.
     */
    EmployPersonSelectPop selectPop;
    @OnClick({R.id.iv_refresh, R.id.tv_zoom, R.id.tv_reduce,R.id.fab_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_zoom:
                mapView.zoomIn("", s -> null);
                break;
            case R.id.tv_reduce:
                mapView.zoomOut("", s -> null);
                break;
            case R.id.iv_refresh:
                // Refresh reloads only the coordinates, using the employee list from the last
                // successful load.
                queryEntity();
                break;
            case R.id.fab_search:
                Log.e("aaaa","(.kt:289)-->>" + employeeTrailBeans.toString() );
                if(selectPop==null){
                    selectPop = new EmployPersonSelectPop(this,employeeTrailBeans, item -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getCustomer_id() + "");
                        bundle.putString("name", item.getCust_name());
                        bundle.putDouble("lat", lat);
                        bundle.putDouble("lng",lng);
                        bundle.putString("portrait", item.getHead_appear());
                        android.content.Intent intent = new Intent(this, EmployeeHistoryTrailActivity.class);
                        Bundle bundleList=new Bundle();
                        bundleList.putSerializable("list",employeeTrailBeans);
                        intent.putExtras(bundle);
                        intent.putExtras(bundleList);
                        startActivity(intent);
                    });
                }
                selectPop.showPopupWindow();
                break;
        }
    }
    /**
     * Both location permissions are requested together, and a single granted flag decides the next
     * step.
     */
    private void locationStart() {
        //权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    start();
                } else {
                    // On denial, the dialog's button opens the system settings details screen for
                    // this package.
                    DialogUtils.show(EmployeeTrailActivity.this, "暂无定位权限，请去应用管理中打开定位权限", (dialogInterface, i) -> {
                        //启动自定义包含应用的应用详情界面
                        android.content.Intent intent = new android.content.Intent();
                        // Settings is opened in a new task, with this package's URI as the data so
                        // its details page is shown.
                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        startActivity(intent);
                    });
                }
            }
        });
    }

    /**
     * Both permissions are checked again right before the location API is used; if either is
     * missing, the method returns silently.
     */
    private void start() {
        if (ActivityCompat.checkSelfPermission(EmployeeTrailActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(EmployeeTrailActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Each run of this callback stores the position, centers the map at zoom level 12 and
        // reloads the employee list. Because the list loads only here, markers depend on a
        // location fix arriving.
        LocationHelperKt.start(this,location -> {
            JsonObject json = new JsonObject();
            lat=location.getLatitude();
            lng=location.getLongitude();
            json.addProperty("lat", location.getLatitude());
            json.addProperty("lng", location.getLongitude());
            mapView.centerAndZoom(json.toString(), cb -> null);
            mapView.setZoom("12", cb -> null);
            getEmployee();

            return null;
        });
    }

}
