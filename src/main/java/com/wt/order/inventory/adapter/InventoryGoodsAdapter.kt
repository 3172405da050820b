/*
 * Binds each inventory goods row: picture from a fixed image host plus pic_url, name, barcode, and
 * a count, a money total and, for multi-unit goods, a unit line, all derived from the item's
 * unitList.
 */
package com.wt.order.inventory.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.order.R
import com.wt.order.inventory.bean.InventoryGoodsBean

/**
 * purpose:inventory goods adapter 盘点选择商品的item
 */
class InventoryGoodsAdapter : BaseQuickAdapter<InventoryGoodsBean.ListBean, BaseViewHolder>(R.layout.item_inventory_goods) {


    override fun convert(helper: BaseViewHolder?, item: InventoryGoodsBean.ListBean?) {
        helper?.run {
            GlideUtils.loadImageView(mContext, "http://img.erp.example/" + item?.pic_url, getView(R.id.iv_goodsitem))
            setText(R.id.tv_goodsitem_name, item?.goods_name)
            setText(R.id.tv_goodsitem_barcode, "条形码：" + item?.goods_barcode)
            // Joins each unit's quantity and unit name with no separator, counting a null or empty
            // good_num as 0, so units ("2","box") and ("","pc") give "2box0pc".
            setText(R.id.tv_goodsitem_count,
                    item?.unitList?.map {
                        (if (it.good_num.isNullOrEmpty()) "0" else it.good_num) + it.unit_name
                    }?.reduce { acc, s -> acc + s })

            // Sums good_num times unit_num over all units, then multiplies by ex_factory: (3,12)
            // and (5,1) give 41, and an ex_factory of 2.5 shows as ¥ 102.50.
            val money = item?.unitList?.map {
                (if (it.good_num.isNullOrEmpty()) 0 else it.good_num.toInt()) * it.unit_num
            }?.reduce { acc, i -> acc + i }?.toDouble()!! * item.ex_factory!!

            setText(R.id.tv_goodsitem_money, "¥ " + String.format("%.2f", money))

            // With more than one unit, shows the unit_default values joined by commas, skipping
            // empty ones after the first; otherwise the unit line is hidden.
            if (item?.unitList != null && item.unitList.size > 1) {
                setText(R.id.tv_goodsitem_unit, "数量：" + item?.unitList?.map { it.unit_default }?.reduce { acc, s ->
                    acc + if (s == "") "" else  ",$s"
                })
                setGone(R.id.tv_goodsitem_unit, true)
            } else {
                setGone(R.id.tv_goodsitem_unit, false)
            }
        }
    }

}
