/*
 * Binds each person result to an item_person row: the name, the position or an empty string when
 * it is empty, and a short text badge.
 */
package com.sq.erp.approve;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;
import com.sq.erp.beans.PersonBean;

import java.util.List;

public class ApprovePersonAdapter extends BaseQuickAdapter<PersonBean.ResultBean, BaseViewHolder> {
    public ApprovePersonAdapter(List<PersonBean.ResultBean> data) {
        super(R.layout.item_person, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonBean.ResultBean bean) {
        String cust_name = bean.getCust_name();
        helper.setText(R.id.tv_name,cust_name);
        helper.setText(R.id.tv_job,TextUtils.isEmpty(bean.getPosition())?"":bean.getPosition());
        // The badge keeps the last two characters of the name, so a four-character name shows its
        // final two; shorter names are shown whole.
        helper.setText(R.id.tv_img,cust_name.length()>=2?cust_name.substring(cust_name.length()-2):cust_name);
    }

}
