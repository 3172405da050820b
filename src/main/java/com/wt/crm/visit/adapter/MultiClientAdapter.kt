/*
 * Fills a multi-select client row with name, contact and phone, an address joined from province,
 * city, district and street, and a checkbox that mirrors the item's isChoose flag.
 */
package com.wt.crm.visit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R
import com.wt.crm.visit.beans.MutiClientBeanResult

//多选时客户列表Adapter
class MultiClientAdapter : BaseQuickAdapter<MutiClientBeanResult, BaseViewHolder>(R.layout.item_mutiselect_client) {
    override fun convert(helper: BaseViewHolder?, item: MutiClientBeanResult?) {
        helper?.apply{
            setText(R.id.tv_multiselect_name,item?.user_name)
            setText(R.id.tv_multiselect_person,"${item?.contact}  ${item?.mobile_phone}")
            setText(R.id.tv_multiselect_address,"${item?.province}${item?.city}${item?.district}${item?.address}")
            // isChoose is force-unwrapped, so a null item or flag throws here.
            setChecked(R.id.cb_multiselect,item?.isChoose!!)
        }
    }

}
