/*
 * Lists a client's contacts with check boxes. The checked flag on each ContactBean is the
 * selection, so readers must take it from the data, not from the views.
 */
package com.wt.crm.follow.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.bean.ContactBean;
import com.wt.crm.R;

/**
 * The contacts of a client to choose for a follow-up: each row is ticked or unticked with its
 * box, and the tick is kept in the contact's checked flag.
 */
public class FollowContactAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public FollowContactAdapter() {
        super(R.layout.crm_item_followcontact);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactBean item) {
        // Contact type 1 gets the 默认 mark.
        helper.setText(R.id.tv_followcontact_name, item.getType() == 1 ? item.getContact() + "(默认)" : item.getContact());
        helper.setText(R.id.tv_followcontact_phone, TextUtils.isEmpty(item.getMobile_phone()) ? "" : item.getMobile_phone());
        CheckBox checkBox = helper.getView(R.id.cb_followcontact);
        // Cleared before setChecked so that a recycled row does not write this item's state into
        // the item it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> item.setChecked(isChecked));
        // Tapping the row toggles the box, which runs the listener above and updates the flag.
        helper.itemView.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
    }
}
