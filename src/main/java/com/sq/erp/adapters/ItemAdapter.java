/*
 * Generic wheel adapter over any list. Each entry is labelled with its text plus a unit suffix,
 * which is empty unless the three-argument constructor is used.
 */
package com.sq.erp.adapters;

import android.content.Context;

import com.wt.base_library.bean.StatisPersonBean;

import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ItemAdapter<T> extends NumericWheelAdapter {
    private List<T> mList;
    private String unit = "";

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
        // StatisPersonBean.ResultBean entries show their cust_name; any other entry uses its
        // string form. For example, entry 5 with unit "kg" shows "5kg".
        if (mList.get(index) instanceof StatisPersonBean.ResultBean)
            return ((StatisPersonBean.ResultBean) mList.get(index)).getCust_name() + unit;
        else
            return mList.get(index) + unit;
    }
}
