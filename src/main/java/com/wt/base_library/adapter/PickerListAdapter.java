/*
 * Single-choice list adapter: each row shows one string and ticks its checkbox only when its
 * adapter position equals checked.
 */
package com.wt.base_library.adapter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.R;

public class PickerListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PickerListAdapter() {
        super(R.layout.base_item_picker);
    }

    /**
     * Adapter position of the selected row; it starts at 0, and a new value shows only after the
     * rows are rebound.
     */
    private int checked;


    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getChecked() {
        return checked;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
        Log.e("ssss", "-convert(PickerListAdapter.java:29)>>" + item);
        helper.setChecked(R.id.cb_check, helper.getAdapterPosition() == checked);
    }
}
