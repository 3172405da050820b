/*
 * Binds a selectable row: the title, and a check mark that is shown when isChecked is true and
 * made invisible otherwise, so it still takes its space.
 */
package com.wt.order.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.bean.BaseSelectBean
import com.wt.order.R

class GoodsBrandAdapter : BaseQuickAdapter<BaseSelectBean, BaseViewHolder>(R.layout.base_item_baseselect) {

    override fun convert(helper: BaseViewHolder?, item: BaseSelectBean?) {
        val viewHolder = helper ?: return
        viewHolder.setText(R.id.tv_supply_name, item?.title)
        viewHolder.setVisible(R.id.iv_supply_checked, item?.isChecked!!)
    }
}
