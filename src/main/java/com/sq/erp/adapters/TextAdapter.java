/*
 * Shows each CategoryListBean result's category_name in the tv_name view of item_text, logging
 * every name as it binds.
 */
package com.sq.erp.adapters;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;
import com.wt.base_library.bean.CategoryListBean;

import java.util.List;

public class TextAdapter extends BaseQuickAdapter<CategoryListBean.ResultBean, BaseViewHolder> {

    public TextAdapter(List<CategoryListBean.ResultBean> list) {
        super(R.layout.item_text, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryListBean.ResultBean item) {
        Log.e("ssss", "-convert(TextAdapter.java:19)>>"+item.getCategory_name());
        helper.setText(R.id.tv_name,item.getCategory_name());
    }
}
