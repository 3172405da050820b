/*
 * Renders a mixed list in which type 0 entries are stock reports and type 1 entries are the goods
 * lines under them, each with its own layout. The type comes from each entry's itemType, and the
 * casts expect the entry class to match it.
 */
package com.wt.order.inventory.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.wt.order.R
import com.wt.order.inventory.bean.StockRePortRecodBean

class InvenGoodsRecordAdapter(list:MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>(list) {
    init {
        addItemType(0,R.layout.item_inven_goods_person)
        addItemType(1,R.layout.item_invengoods_goods)
    }
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when(item?.itemType){
            0 ->{
                // The divider is shown on every header except the one at position 0.
                helper?.setGone(R.id.view, helper.adapterPosition != 0)
                val iTem = item as StockRePortRecodBean

                helper?.setText(R.id.tv_inven_goods_name,iTem.user_name)
                // The four address parts are joined without separators.
                helper?.setText(R.id.tv_inven_goods_addr,iTem.province+iTem.city+iTem.district+iTem.address)
                // Keeps only the text before the first space, or the whole string when there is
                // none.
                helper?.setText(R.id.tv_inven_goods_time,iTem.create_time.split(" ")[0])
                helper?.setText(R.id.tv_inven_goods_person,iTem.cust_name)
            }

            1 ->{
                val iTem = item as StockRePortRecodBean.DetailsBean

                helper?.setText(R.id.tv_goods_name,iTem.goods_name)
                helper?.setText(R.id.tv_goods_price,"单         价："+iTem.ex_factory+"元/"+iTem.good_unit)
                helper?.setText(R.id.tv_goods_num,"库存数量："+iTem.good_num+iTem.good_unit)
                helper?.setText(R.id.tv_goods_barcode,"条  形  码："+iTem.goods_barcode)
                helper?.setText(R.id.tv_goods_money,"库存金额："+iTem.stock_money+"元")
            }
        }
    }
}
