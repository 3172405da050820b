/*
 * Feeds a wheel picker from a list of cities. The item count is the list size, and each label is
 * that city's text, read from the list given at construction.
 */
package com.sq.erp.adapters;

import android.content.Context;

import com.wt.base_library.bean.CitysBean;

import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class CityAdapter extends NumericWheelAdapter {
    private List<CitysBean.ProvinceBean.CityBean> mList;
    private String unit;

    public CityAdapter(Context context,List<CitysBean.ProvinceBean.CityBean> mList) {
        super(context);
        this.mList = mList;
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
