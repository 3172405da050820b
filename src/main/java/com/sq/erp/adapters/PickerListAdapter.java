/*
 * Single-choice string list that checks the row whose adapter position equals checked, which
 * starts at 0.
 */
package com.sq.erp.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;

import java.util.List;

public class PickerListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PickerListAdapter(List<String> list) {
        super(R.layout.item_picker, list);
    }

    private int checked;

    /**
     * This only stores the index. Rows already on screen keep their old state until the adapter is
     * refreshed.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getChecked() {
        return checked;
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        helper.setText(R.id.tv_name, s);
        helper.setChecked(R.id.cb_check, helper.getAdapterPosition() == checked);
    }
}
