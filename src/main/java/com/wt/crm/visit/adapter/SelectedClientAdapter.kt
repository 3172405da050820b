/*
 * Lists the clients already picked in multi-select, with name, contact and phone, and only the
 * street address.
 */
package com.wt.crm.visit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R
import com.wt.crm.visit.beans.MutiClientBeanResult

//多选时选中客户列表Adapter
class SelectedClientAdapter : BaseQuickAdapter<MutiClientBeanResult, BaseViewHolder>(R.layout.item_selected_client) {
    override fun convert(helper: BaseViewHolder?, item: MutiClientBeanResult?) {
        helper?.apply {
            setText(R.id.tv_multiselect_name,item?.user_name)
            setText(R.id.tv_multiselect_person,"${item?.contact}  ${item?.mobile_phone}")
            setText(R.id.tv_multiselect_address,item?.address)
            // Routes taps on the delete icon to the adapter's item-child-click listener.
            addOnClickListener(R.id.iv_delet)
        }
    }

}
