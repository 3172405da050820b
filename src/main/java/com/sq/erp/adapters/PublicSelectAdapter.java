/*
 * Marks the selected row in a single-choice list of PublicSelectBean items. The selection in name
 * is either a String, matched against each item's name, or an Integer, matched against the adapter
 * position. Any other type marks nothing.
 */
package com.sq.erp.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;
import com.sq.erp.beans.PublicSelectBean;

import java.util.List;

/**
 * 通用单选列表
 */
public class PublicSelectAdapter extends BaseQuickAdapter<PublicSelectBean, BaseViewHolder> {
    Object name;
    boolean isShow = true;


    public PublicSelectAdapter(List<PublicSelectBean> list, Object name) {
        super(R.layout.item1, list);
        this.name = name;
    }

    public PublicSelectAdapter(List<PublicSelectBean> list, String name, boolean isShow) {
        super(R.layout.item1, list);
        this.name = name;
        this.isShow = isShow;
    }


    /**
     * Replaces the selection and redraws every row, so switching between the name form and the
     * index form takes effect at once.
     */
    public void setName(Object name) {
        this.name = name;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicSelectBean item) {
        if (name instanceof String) {
            // Every row whose name equals the selection is checked and shows the tick, so
            // duplicate names are all marked.
            helper.setChecked(R.id.cb_name, TextUtils.equals(item.getName(), (String) name));
            helper.setVisible(R.id.iv_checked, TextUtils.equals(item.getName(), (String) name));
        } else if (name instanceof Integer) {
            helper.setChecked(R.id.cb_name, (int) name == helper.getAdapterPosition());
            helper.setVisible(R.id.iv_checked, (int) name == helper.getAdapterPosition());
        }
        helper.setText(R.id.cb_name, item.getName());
        // isShow sets the divider for all rows; the two-argument constructor leaves it true.
        helper.setVisible(R.id.iv_line, isShow);
    }
}
