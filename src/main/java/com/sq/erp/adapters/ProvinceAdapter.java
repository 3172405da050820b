package com.sq.erp.adapters;

import android.content.Context;

import com.wt.base_library.bean.CitysBean;

import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ProvinceAdapter extends NumericWheelAdapter {
    private List<CitysBean.ProvinceBean> mList;
    private String unit;

    public ProvinceAdapter(Context context,List<CitysBean.ProvinceBean> mList) {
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
