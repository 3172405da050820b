/*
 * Wheel adapter over a district list: the list size gives the number of wheel rows and each row's
 * label is that district bean's getText, so the list rather than a numeric range drives the wheel.
 */
package com.wt.base_library.adapter;

import android.content.Context;

import com.wt.base_library.bean.CitysBean;

import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DistrictAdapter extends NumericWheelAdapter {


    private String unit;
    private List<CitysBean.ProvinceBean.CityBean.DistrictBean> mList;

    public DistrictAdapter(Context context, List<CitysBean.ProvinceBean.CityBean.DistrictBean> list) {
        super(context);
        this.mList = list;
    }

    @Override
    public CharSequence getItemText(int index) {
        return mList.get(index).getText();
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

}
