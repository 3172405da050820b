/*
 * Wheel adapter over the province list: row count follows the list size and each label is the
 * bean's getText, so the list rather than a numeric range drives the wheel.
 */
package com.wt.base_library.adapter;

import android.content.Context;

import com.wt.base_library.bean.CitysBean;

import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ProvinceAdapter extends NumericWheelAdapter {


    private String unit;
    private List<CitysBean.ProvinceBean> mList;

    public ProvinceAdapter(Context context, List<CitysBean.ProvinceBean> list) {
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
