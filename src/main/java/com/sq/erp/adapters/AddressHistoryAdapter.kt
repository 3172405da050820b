/*
 * Shows each CityChooseBean as one row of item_address, putting only its title text into
 * tv_item_address; no other bean field is displayed.
 */
package com.sq.erp.adapters

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.beans.CityChooseBean

class AddressHistoryAdapter(context: Context) :
    BaseQuickAdapter<CityChooseBean<Any>, BaseViewHolder>(R.layout.item_address) {
    override fun convert(helper: BaseViewHolder?, item: CityChooseBean<Any>?) {
        helper?.setText(R.id.tv_item_address, item?.title.toString())
    }
}
