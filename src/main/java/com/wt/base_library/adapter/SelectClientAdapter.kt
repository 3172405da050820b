/*
 * Shows each client's name, contact, phone and full address in item_selectclient, with the
 * iv_choose marker visible while isChoose is set.
 */
package com.wt.base_library.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.R
import com.wt.base_library.bean.ClientBean

class SelectClientAdapter(context: Context): BaseQuickAdapter<ClientBean.ResultBean, BaseViewHolder>(R.layout.item_selectclient) {
    override fun convert(helper: BaseViewHolder?, item: ClientBean.ResultBean?) {
        // A null item binds nothing.
        if (item != null) {
            helper?.setVisible(R.id.iv_choose,item!!.isChoose)
            helper?.setText(R.id.tv_clientname,item.user_name)
            helper?.setText(R.id.tv_client_contact,item.contact)
            helper?.setText(R.id.tv_client_contactphone,item.mobile_phone)
            // Parts are joined with no separator, so "A", "B", "C" and "12 Road" show as "ABC12
            // Road".
            helper?.setText(R.id.tv_client_address,item.province + item.city +
                    item.district + item.address)
        }
    }
}
