/*
 * Shows SelectBean titles as toggle cells in item_address rows, colored by each bean's ischoose
 * flag; getChooseList then gathers the chosen beans from the same data list.
 */
package com.sq.erp.adapters

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.beans.SelectBean

class GridSelectAdapter(context: Context) :
    BaseQuickAdapter<SelectBean, BaseViewHolder>(R.layout.item_address) {
    /**
     * Holds the constructor context for reading color resources during binding.
     */
    val instance: Context by lazy {
        context
    }

    override fun convert(helper: BaseViewHolder?, item: SelectBean?) {
        helper?.setText(R.id.tv_item_address, item?.title)
        // Chosen cells get color_4898fa with white text, the others color_f5f6f7 with color_2d3336
        // text, and a null item throws.
        if (item?.ischoose!!) {
            helper?.setTextColor(R.id.tv_item_address, instance.resources.getColor(R.color.white))
            helper?.setBackgroundColor(
                R.id.tv_item_address,
                instance.resources.getColor(R.color.color_4898fa)
            )
        } else {
            helper?.setTextColor(
                R.id.tv_item_address,
                instance.resources.getColor(R.color.color_2d3336)
            )
            helper?.setBackgroundColor(
                R.id.tv_item_address,
                instance.resources.getColor(R.color.color_f5f6f7)
            )

        }
    }

    /**
     * Returns a new list in adapter order, which is empty when nothing is chosen.
     */
    fun getChooseList(): List<SelectBean> {
        val list = ArrayList<SelectBean>()
        for (item in data) {
            if (item.ischoose) {
                list.add(item)
            }
        }
        return list
    }
}
