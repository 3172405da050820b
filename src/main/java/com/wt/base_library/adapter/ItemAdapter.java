/*
 * Wheel adapter that labels each element of a generic list and appends an optional unit suffix,
 * which defaults to empty.
 */
package com.wt.base_library.adapter;

import android.content.Context;

import com.wt.base_library.bean.StatisPersonBean;

import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ItemAdapter<T> extends NumericWheelAdapter {

    private String unit = "";
    private List<T> mList;

    public ItemAdapter(Context context, List<T> mList) {
        super(context);
        this.mList = mList;
    }

    public ItemAdapter(Context context, List<T> mList, String unit) {
        super(context);
        this.mList = mList;
        this.unit = unit;
    }


    @Override
    public int getItemsCount() {
        return mList.size();
    }

    @Override
    public CharSequence getItemText(int index) {

        // ResultBean items show their customer name; any other element uses its string form, e.g.
        // 3 with unit "kg" becomes "3kg".
        if (mList.get(index) instanceof StatisPersonBean.ResultBean) {
            return ((StatisPersonBean.ResultBean) mList.get(index)).getCust_name() + unit;
        }
        return mList.get(index) + unit;
    }
}
