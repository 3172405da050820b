/*
 * Lists saved addresses in ua_item rows that show the place and a contact line built from contact,
 * a space and tel.
 */
package com.sq.erp.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.fincar.model.UsedAddrBean

class UsedAddressAdapter : BaseQuickAdapter<UsedAddrBean, BaseViewHolder>(R.layout.ua_item){
    override fun convert(helper: BaseViewHolder?, item: UsedAddrBean?) {
        // Both delete views register as child clicks, so either one reaches the item-child-click
        // listener.
        helper?.addOnClickListener(R.id.uaitem_delete_iv)
        helper?.addOnClickListener(R.id.uaitem_delete_tv)
        helper?.setText(R.id.uaitem_address_tv,item?.place)
        helper?.setText(R.id.uaitem_name_tv,"${item?.contact} ${item?.tel}")
    }
}
