/*
 * Lets the user choose a place on a map and returns province, city, district, coordinates and
 * address text. The start point comes from the lat/lng extras, otherwise from geocoding the city
 * and district extras, otherwise from the device location. Map taps, search-popup picks and
 * geocoding results update the shared lat/lng, recentre the map with a marker and reverse-geocode
 * to fill the address views and region fields, which the confirm button returns. Map calls take
 * JSON strings built with org.json, and keyword results come back through setOnSearchResult,
 * parsed with Gson into the popup's list.
 */
package com.wt.crm.client.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.sq.tmap.TDiTuView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.utils.DialogUtils;
import com.wt.base_library.utils.HotPoint;
import com.wt.base_library.utils.HotPointResult;
import com.wt.base_library.utils.LocationApi;
import com.wt.base_library.utils.LocationHelperKt;
import com.wt.base_library.utils.MyUtils;
import com.wt.crm.R;
import com.wt.crm.client.adapter.SelectPopupListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMapActivity extends BasActivity {
    TDiTuView mapView;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    TextView tvAddress, tvLocal;
    TextView tvBtn;
    EditText etSearch;
    private RelativeLayout rl_close;
    RelativeLayout rlSearch;
    LinearLayout llHead;
    ImageView ivLocal;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    double lat, lng;
    /**
     * Passed to setPosition2Center: when false, a location fix fills the address fields but does
     * not move the map. It is set false when the start point comes from the city and district
     * extras, and back to true after the next fix.
     */
    boolean isNoData = true;
    boolean isFirstLocal = true;
    String city;
    String province;
    String district;

    ListPopupWindow listPopupWindow;
    private List<HotPoint> list;
    private SelectPopupListAdapter adapter;

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_select_map;
    }

    @Override
    protected void initData() {

    }


    /**
     * The adapter wraps the same list that the search callback refills. An item's lonlat is
     * "lng,lat", so "116.4,39.9" gives lng 116.4 and lat 39.9. On a parse error the popup stays
     * open.
     */
    private void initListPopup() {
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(llHead);
        listPopupWindow.setModal(true);
        list = new ArrayList<>();
        adapter = new SelectPopupListAdapter(this, list);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener((view, view1, i, l) -> {
            try {
                String lonlat = list.get(i).getLonlat();
                if (!TextUtils.isEmpty(lonlat)) {
                    String[] latlng = lonlat.split(",");
                    lat = Double.parseDouble(latlng[1]);
                    lng = Double.parseDouble(latlng[0]);
                    setCenter();
                    reverseGeoCode(latlng[1], latlng[0]);
                }
                listPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Parses the same strings into the fields again and fills the address and region views;
     * tvLocal joins province, city and county with no separator. On error the stack trace is
     * printed and the previous values stay.
     */
    @SuppressLint("CheckResult")
    private void reverseGeoCode(String lat, String lng) {

        HashMap<String, Object> arg = new HashMap<>();
        arg.put("lon", lng);
        arg.put("lat", lat);
        LocationApi.INSTANCE.reverseGeoCode(arg).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(result -> {
                    this.lat = Double.parseDouble(lat);
                    this.lng = Double.parseDouble(lng);
                    tvAddress.setText(result.getAddressComponent().getAddress());
                    province = result.getAddressComponent().getProvince();
                    city = result.getAddressComponent().getCity();
                    district = result.getAddressComponent().getCounty();
                    tvLocal.setText(String.format("%s%s%s", province, city, district));
                }, Throwable::printStackTrace);
    }

    /**
     * Acts only when both lat and lon are non-empty; reverse geocoding then fills the address
     * views for that point.
     */
    @SuppressLint("CheckResult")
    private void geocoder(String address) {
        LocationApi.INSTANCE.geocoder(address).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(geoCodeResult -> {
            if (!TextUtils.isEmpty(geoCodeResult.getLat()) && !TextUtils.isEmpty(geoCodeResult.getLon())) {
                reverseGeoCode(geoCodeResult.getLat(), geoCodeResult.getLon());
                lat = Double.parseDouble(geoCodeResult.getLat());
                lng = Double.parseDouble(geoCodeResult.getLon());
                setCenter();
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Sends the current fields to the map as {"lat":..,"lng":..}.
     */
    private void setCenter() {
        JSONObject pointInfo = new JSONObject();
        try {
            pointInfo.put("lat", lat);
            pointInfo.put("lng", lng);
            setCenter(pointInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCenter(JSONObject jsonObject) {
        // Centres, drops a marker and zooms to 18; each callback's result is ignored.
        mapView.centerAndZoom(jsonObject.toString(), result -> null);
        mapView.addMarker(jsonObject.toString(), result -> null);
        mapView.setZoom("18", result -> null);
    }

    /**
     * An empty keyword does nothing; hits arrive asynchronously in the setOnSearchResult callback.
     */
    private void search() {
        String keyWord = etSearch.getText().toString();
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        try {
            JSONObject pointInfo = new JSONObject();
            pointInfo.put("keyWord", keyWord);
            mapView.search(pointInfo.toString(), result -> null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both coordinates must be non-zero to count as given, so a point with either value exactly 0
     * falls through to geocoding or device location. The search-result callback uses
     * listPopupWindow, which initListPopup builds later in this method, before any result can
     * arrive.
     */
    @Override
    protected void initView() {
        mapView = (TDiTuView) findViewById(R.id.mapView);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvLocal = (TextView) findViewById(R.id.tv_local);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
        etSearch = (EditText) findViewById(R.id.et_search);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        llHead = (LinearLayout) findViewById(R.id.ll_head);
        ivLocal = (ImageView) findViewById(R.id.iv_local);
        setHeadTransparent();
        setTitle("");
        String cityExtra = getIntent().getStringExtra("city");
        String districtExtra = getIntent().getStringExtra("district");
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        getIntent().getIntExtra("flag", 0);
        if (lat != 0 && lng != 0) {
            reverseGeoCode(String.valueOf(lat), String.valueOf(lng));
            setCenter();
        } else {
            if (TextUtils.isEmpty(cityExtra) && TextUtils.isEmpty(districtExtra)) {
                start();
            } else {
                isNoData = false;
                geocoder(String.format("%s%s", cityExtra, districtExtra));
            }

        }
        mapView.setOnDragListener("", result -> null);
        // A tap moves the selection to the touched point, recentres and looks up its address.
        mapView.setOnTouchCallback(result -> {
            try {
                JSONObject jsonObject = new JSONObject(result);
                lat = jsonObject.getDouble("lat");
                lng = jsonObject.getDouble("lng");
                setCenter();
                reverseGeoCode(String.valueOf(lat), String.valueOf(lng));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Hides the keyboard, replaces the popup rows with the parsed hits and shows the popup if
        // it is hidden. Any parse error is caught and printed.
        mapView.setOnSearchResult(result -> {
            if (!TextUtils.isEmpty(result)) {
                try {
                    MyUtils.hide(etSearch, this);
                    list.clear();
                    HotPointResult hotPointResult = new Gson().fromJson(result, HotPointResult.class);
                    list.addAll(hotPointResult.getData());
                    adapter.notifyDataSetChanged();
                    if (!listPopupWindow.isShowing()) {
                        listPopupWindow.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Only the search action runs a search. Returning false leaves the event unconsumed.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
            }
            return false;
        });
        rlSearch.setOnClickListener(v -> {
            search();
        });
        rl_close.setOnClickListener(v -> {
            finish();
        });
        initListPopup();
        // The region fields stay null until some lookup has filled them; they are returned as they
        // are.
        tvBtn.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("district", district);
            intent.putExtra("lng", lng);
            intent.putExtra("lat", lat);
            intent.putExtra("addr", tvAddress.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        });
        ivLocal.setOnClickListener(v -> {
            start();
        });
    }

    /**
     * Both fine and coarse permission must be granted to start tracking. Otherwise both are
     * requested; if granted, start runs again, and if not, a dialog offers to open this app's
     * settings page. The callback returns null because it is a Kotlin function returning Unit.
     */
    private void start() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationHelperKt.start(this, location -> {
                if (isFirstLocal) {
                    setPosition2Center(location, isNoData);
                    isNoData = true;
                }
                return null;
            });
        } else {
            new RxPermissions(this)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            start();
                        } else {
                            DialogUtils.show(this, "暂无定位权限，请去应用管理中打开定位权限", (dialog, which) -> {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            });
                        }
                    });
        }
    }

    /**
     * Stores the fix and recentres only when isNoData is true, then asks the map to
     * reverse-geocode. The reply's data string is parsed before ret is checked, and the fields are
     * filled only when ret is 0. Any JSONException is printed and the previous values stay.
     */
    public void setPosition2Center(Location location, Boolean isNoData) {
        this.lat = location.getLatitude();
        this.lng = location.getLongitude();
        if (isNoData) {
            setCenter();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            mapView.geocoder(jsonObject.toString(), result -> {
                try {
                    JSONObject jsonObject2 = new JSONObject(result);
                    JSONObject data = new JSONObject(jsonObject2.getString("data"));
                    if (jsonObject2.getInt("ret") == 0) {
                        province = data.getString("province");
                        city = data.getString("city");
                        district = data.getString("county");
                        String addInfo = data.getString("addInfo");
                        if (province != null) {
                            tvLocal.setText(province + city + district);
                            tvAddress.setText(addInfo);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
