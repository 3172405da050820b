/*
 * Single-choice popup list of strings. The selection in name is either a String matched against
 * each row's text, or an Integer matched against the adapter position; any other type marks
 * nothing.
 */
package com.sq.erp.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;

import java.util.List;

public class SelectPopwinAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    Object name;
    boolean isShow = true;


    public SelectPopwinAdapter(List<String> strings, Object name) {
        super(R.layout.item1, strings);
        this.name = name;
    }

    public SelectPopwinAdapter(List<String> strings, String name, boolean isShow) {
        super(R.layout.item1, strings);
        this.name = name;
        this.isShow = isShow;
    }


    /**
     * Replaces the selection and redraws all rows at once.
     */
    public void setName(Object name) {
        this.name = name;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        if (name instanceof String) {
            // The row text is trimmed before comparing but the selection is not. So row " A"
            // matches selection "A", while selection " A" matches no row.
            helper.setChecked(R.id.cb_name, TextUtils.equals(item.trim(), (String) name));
            helper.setVisible(R.id.iv_checked, TextUtils.equals(item.trim(), (String) name));
        } else if (name instanceof Integer) {
            helper.setChecked(R.id.cb_name, (int) name == helper.getAdapterPosition());
            helper.setVisible(R.id.iv_checked, (int) name == helper.getAdapterPosition());
        }
        helper.setText(R.id.cb_name, item);
        // isShow sets the divider for every row and stays true with the two-argument constructor.
        helper.setVisible(R.id.iv_line, isShow);
    }
}
