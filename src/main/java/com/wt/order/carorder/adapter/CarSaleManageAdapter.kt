/*
 * Binds each BaseSelectBean to a grid or list cell: an icon taken from its id and a text label
 * from its title.
 */
package com.wt.order.carorder.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.bean.BaseSelectBean
import com.wt.order.R

class CarSaleManageAdapter: BaseQuickAdapter<BaseSelectBean, BaseViewHolder>(R.layout.item_car_salemanage){
    override fun convert(helper: BaseViewHolder?, item: BaseSelectBean?) {
        helper?.apply {
            // the id holds the icon's drawable resource id
            setImageResource(R.id.iv_csm,item?.id!!.toInt())
            setText(R.id.tv_csm,item?.title!!)
        }
    }
}
