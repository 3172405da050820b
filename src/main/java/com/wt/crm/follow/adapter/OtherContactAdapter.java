/*
 * Binds one contact of a client to a row: the name, with the post in brackets when there is one,
 * and the mobile number, or 暂无电话 when there is none. The constructor passes only the layout, so
 * the list is supplied later through the adapter's data methods.
 */
package com.wt.crm.follow.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.bean.ContactBean;
import com.wt.crm.R;

/**
 * The other contacts of a client in the follow-up screen's popup: name (with post) and mobile
 * phone; tapping a row calls that contact.
 */
public class OtherContactAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public OtherContactAdapter() {
        super(R.layout.crm_item_othercontact);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactBean item) {
        // A null name becomes "", so a contact with only a post shows "(post)", and one with
        // neither shows an empty name.
        String name = TextUtils.isEmpty(item.getContact()) ? "" : item.getContact();
        if (!TextUtils.isEmpty(item.getPosition())) {
            name += "(" + item.getPosition() + ")";
        }
        helper.setText(R.id.tv_othercontact_name, name);
        helper.setText(R.id.tv_othercontact_phone, TextUtils.isEmpty(item.getMobile_phone()) ? "暂无电话" : item.getMobile_phone());
    }
}
