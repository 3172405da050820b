/*
 * Binds one contact per row with labelled job, QQ, email, phone and WeChat lines. Delete, edit,
 * default-checkbox and phone taps are reported to the host through child click listeners.
 */
package com.wt.crm.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.bean.ContactBean;
import com.wt.crm.R;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public ContactAdapter(List<ContactBean> data) {
        super(R.layout.crm_item_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactBean item) {
        helper.setText(R.id.tv_name,item.getContact());
        helper.setText(R.id.tv_phone,item.getMobile_phone());
        helper.setText(R.id.tv_job,"职位："+item.getPosition());
        helper.setText(R.id.tv_qq,"QQ:"+item.getQq());
        helper.setText(R.id.tv_email,"邮箱："+item.getEmail());
        helper.setText(R.id.tv_tel,"电话："+item.getCust_telephone());
        // Only the WeChat value is checked for emptiness; the other values are appended as
        // returned, so a null one shows as the text "null".
        helper.setText(R.id.tv_wchat,"微信："+(TextUtils.isEmpty(item.getWxcount())?"":item.getWxcount()));

        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.cb_def);
        helper.addOnClickListener(R.id.tv_phone);

        // The default checkbox is checked only for type 1 and is set in both cases because row
        // views are reused.
        if (item.getType() == 1){
            helper.setChecked(R.id.cb_def,true);
        }else {
            helper.setChecked(R.id.cb_def,false);
        }
    }
}
