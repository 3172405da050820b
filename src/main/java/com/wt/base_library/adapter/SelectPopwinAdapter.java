/*
 * Binds strings to base_item1 rows and marks the selected one with both the cb_name check box and
 * the iv_checked icon; setName changes the selection and redraws all rows.
 */
package com.wt.base_library.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.R;

import java.util.List;

public class SelectPopwinAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * A String is matched against each trimmed item, an Integer against the row's adapter
     * position; with any other value, null included, convert skips the marking.
     */
    Object name;
    boolean isShow = true;

    public SelectPopwinAdapter(List<String> data, Object name) {
        super(R.layout.base_item1, data);
        this.name = name;
    }


    public SelectPopwinAdapter(List<String> data, String name, boolean isShow) {
        super(R.layout.base_item1, data);
        this.name = name;
        this.isShow = isShow;
    }

    public void setName(Object name) {
        this.name = name;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Only the item is trimmed: name "Tea" marks item " Tea ", but name " Tea" marks nothing.
        if (name instanceof String) {
            ((CheckBox) helper.getView(R.id.cb_name)).setChecked(TextUtils.equals(item.trim(), (String) name));
            helper.setVisible(R.id.iv_checked, TextUtils.equals(item.trim(), (String) name));

        } else if (name instanceof Integer) {
            ((CheckBox) helper.getView(R.id.cb_name)).setChecked(((Integer) name) == helper.getAdapterPosition());
            helper.setVisible(R.id.iv_checked, ((Integer) name) == helper.getAdapterPosition());

        }
        helper.setText(R.id.cb_name, item);
        helper.setVisible(R.id.iv_line, isShow);

    }
}
