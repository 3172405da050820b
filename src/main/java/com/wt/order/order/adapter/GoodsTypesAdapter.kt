/*
 * Binds one category row, showing category_name while type is "0" and category_links for any other
 * value of type.
 */
package com.wt.order.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.order.R
import com.wt.order.order.bean.TypeBeanResult

class GoodsTypesAdapter : BaseQuickAdapter<TypeBeanResult, BaseViewHolder>(R.layout.item_allgoods_type) {

    /**
     * Set before binding; a change shows only on rows bound afterwards.
     */
    var type = "0"
    override fun convert(helper: BaseViewHolder?, item: TypeBeanResult?) {
        val viewHolder = helper ?: return
        if (type == "0") {
            viewHolder.setText(R.id.tv_typename, item?.category_name)
        } else {
            viewHolder.setText(R.id.tv_typename, item?.category_links)
        }
    }

}
