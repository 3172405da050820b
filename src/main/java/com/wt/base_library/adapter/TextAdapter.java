/*
 * Lists category results as plain rows, putting each category name into tv_name of the
 * base_item_text layout and logging it at error level on every bind.
 */
package com.wt.base_library.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.R;
import com.wt.base_library.bean.CategoryListBean;

import java.util.List;

public class TextAdapter extends BaseQuickAdapter<CategoryListBean.ResultBean, BaseViewHolder> {


    public TextAdapter(List<CategoryListBean.ResultBean> data) {
        // The row layout is fixed here; callers only supply the data list.
        super(R.layout.base_item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryListBean.ResultBean item) {
        Log.e("ssss", "-convert(TextAdapter.java:19)>>" + item.getCategory_name());
        helper.setText(R.id.tv_name, item.getCategory_name());
    }
}
