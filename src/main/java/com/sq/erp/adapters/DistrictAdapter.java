/*
 * Feeds a wheel picker from a list of districts. The item count is the list size, and each label
 * is that district's text; the index must fall within 0 to size minus 1.
 */
package com.sq.erp.adapters;

import android.content.Context;

import com.wt.base_library.bean.CitysBean;

import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DistrictAdapter extends NumericWheelAdapter {
    private List<CitysBean.ProvinceBean.CityBean.DistrictBean> mList;
    private String unit;

    public DistrictAdapter(Context context, List<CitysBean.ProvinceBean.CityBean.DistrictBean> mList) {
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
