/*
 * Bottom dialog with three linked wheels for choosing a province, a city and a district from a
 * city.json file in the download directory. The constructor parses that file on a background
 * thread with Gson and posts init to the main looper, so the content view and the wheels exist
 * only after parsing yields data. Changing the province wheel refills the city and district lists,
 * and changing the city wheel refills the district list. Confirm reads all three current rows and
 * reports them to OnSelectCityListener.
 */
package com.wt.base_library.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wt.base_library.R;
import com.wt.base_library.adapter.CityAdapter;
import com.wt.base_library.adapter.DistrictAdapter;
import com.wt.base_library.adapter.ProvinceAdapter;
import com.wt.base_library.bean.CitysBean;
import com.wt.base_library.utils.CityUtils;
import com.wt.base_library.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class SelectCityDialog  extends Dialog {
    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvDistrict;
    private TextView tvConfirm, tvCancel;
    Context context;
    private OnSelectCityListener onSelectCityListener;

    public SelectCityDialog(Context context, OnSelectCityListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.onSelectCityListener = listener;
        this.setCanceledOnTouchOutside(true);
        // File reading and parsing run off the main thread; only init is posted back, because
        // views must be built on the main thread.
        new Thread(()->{
            String content = FileUtils.readFileContent(new File(FileUtils.getDownloadFile(context), "city.json"));
            cityBean = new Gson().fromJson(content, CitysBean.class);
            if (cityBean != null) {
                Handler handler=new Handler(context.getMainLooper());
                handler.post(()->{
                    init();
                });
            }
        }).start();
    }

    /**
     * Gets wheel rows for a place name from CityUtils and applies each index that is zero or more,
     * so a negative index leaves that wheel where it is; it needs init to have run, because the
     * wheels are assigned there.
     */
    public  void setCurr(String des){
        int[] pos = CityUtils.getPositionFromName(des, cityBean);
        if (pos[0] >= 0) wvProvince.setCurrentItem(pos[0]);
        if (pos[1] >= 0) wvCity.setCurrentItem(pos[1]);
        if (pos[2] >= 0) wvDistrict.setCurrentItem(pos[2]);
    }

    /**
     * Written by the loader thread, then read by init and by every listener afterwards.
     */
    private CitysBean cityBean;

    private void init() {
        View view = View.inflate(context, R.layout.base_dialog_select_city, null);
        setContentView(view);
        wvProvince = view.findViewById(R.id.wv_province);
        wvCity = view.findViewById(R.id.wv_city);
        wvDistrict = view.findViewById(R.id.wv_district);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The starting lists show the first province's cities and the first city's districts; the
        // change listeners clear and refill these same lists and invalidate the wheels instead of
        // building new adapters.
        List<CitysBean.ProvinceBean.CityBean> cityList = new ArrayList<>();
        cityList.addAll(cityBean.getResult().get(0).getChildren());
        List<CitysBean.ProvinceBean.CityBean.DistrictBean> districtList = new ArrayList<>();
        districtList.addAll(cityList.get(0).getChildren());
        wvProvince.setViewAdapter(new ProvinceAdapter(context, cityBean.getResult()));
        wvCity.setViewAdapter(new CityAdapter(context, cityList));
        wvDistrict.setViewAdapter(new DistrictAdapter(context, districtList));

        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Districts reload from the new province's city at the city wheel's row, clamped
                // to the new city list.
                cityList.clear();
                districtList.clear();
                cityList.addAll(cityBean.getResult().get(newValue).getChildren());
                districtList.addAll(cityList.get(Math.min(wvCity.getCurrentItem(), cityList.size() - 1)).getChildren());
                wvCity.invalidateWheel(true);
                wvDistrict.invalidateWheel(true);
                // After the lists change, a wheel row past the new end moves to the last row; for
                // example, city row 5 under a province with 3 cities becomes row 2.
                if (wvCity.getCurrentItem() > cityList.size() - 1) {
                    wvCity.setCurrentItem(cityList.size() - 1);
                }

                if (wvDistrict.getCurrentItem() > districtList.size() - 1) {
                    wvDistrict.setCurrentItem(districtList.size() - 1);
                }
            }
        });

        wvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                districtList.clear();
                // Districts come from the city at the city wheel's new row, and the district row
                // is then pulled back inside the new list in the same way.
                districtList.addAll(cityList.get(newValue).getChildren());
                wvDistrict.invalidateWheel(true);
                if (wvDistrict.getCurrentItem() > districtList.size() - 1) {
                    wvDistrict.setCurrentItem(districtList.size() - 1);
                }
            }
        });

        tvConfirm.setOnClickListener(v -> {
            if (onSelectCityListener != null) {
                CitysBean.ProvinceBean pc = cityBean.getResult().get(wvProvince.getCurrentItem());
                CitysBean.ProvinceBean.CityBean cc = pc.getChildren().get(wvCity.getCurrentItem());
                List<CitysBean.ProvinceBean.CityBean.DistrictBean> districts = cc.getChildren();
                // For a city with no districts, an empty DistrictBean is passed instead of
                // indexing into the empty list, so the listener still receives a district object.
                CitysBean.ProvinceBean.CityBean.DistrictBean dd = districts.size() > 0 ? districts.get(wvDistrict.getCurrentItem()) : new CitysBean.ProvinceBean.CityBean.DistrictBean();
                onSelectCityListener.onSelect(pc, cc, dd);
            }
            dismiss();
        });

        // The window fills the display width and sits at the bottom; because this runs inside
        // init, it takes effect only once the data has loaded.
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }


    public interface OnSelectCityListener {
        void onSelect(CitysBean.ProvinceBean pb, CitysBean.ProvinceBean.CityBean cb, CitysBean.ProvinceBean.CityBean.DistrictBean db);
    }
}
