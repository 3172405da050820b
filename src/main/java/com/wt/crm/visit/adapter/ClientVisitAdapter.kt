/*
 * Binds each selectable visit operation to a row, using the item's id as the icon resource, its
 * title as the name, and showing a state mark only when checked.
 */
package com.wt.crm.visit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.bean.BaseSelectBean
import com.wt.crm.R

//可选的拜访操作item
class ClientVisitAdapter : BaseQuickAdapter<BaseSelectBean, BaseViewHolder>(R.layout.item_visit_operate) {
    override fun convert(helper: BaseViewHolder?, item: BaseSelectBean?) {
        helper?.apply {
            setImageResource(R.id.iv_item_visit,item!!.id.toInt())
            setText(R.id.tv_item_visit_name,item.title)
            setVisible(R.id.iv_item_visit_state,item.isChecked)
        }
    }



}
