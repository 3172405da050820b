/*
 * Binds rows of an inventory goods-selection list: name, barcode, last stock record, a rounded
 * picture from a fixed image host, and a checkbox mirroring isChoose. Checkbox clicks go to the
 * adapter's child-click listener, and a tap anywhere on the row clicks that same checkbox, so both
 * reach one handler.
 */
package com.wt.order.inventory.adapter

import android.content.Context
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.order.R
import com.wt.order.inventory.bean.InventoryGoodsBean

/**
 * purpose：inventory select Goods adapter 盘点选择商品的item
 */
class InventorySelectAdapterAdapter(var context: Context):BaseQuickAdapter<InventoryGoodsBean.ListBean, BaseViewHolder>(R.layout.item_inven_selectgoods){


    override fun convert(helper: BaseViewHolder?, item: InventoryGoodsBean.ListBean?) {
        item?.run {
            helper?.setText(R.id.tv_goods_name,goods_name)
            helper?.setText(R.id.tv_barcode,"条形码："+goods_barcode)
            helper?.setText(R.id.tv_lastinven,"上次库存："+stockRecordDetail)
            GlideUtils.loadRoundImageView(context,"http://img.erp.example/"+pic_url,helper?.getView<ImageView>(R.id.iv_item_goods))
            var cb_select = helper?.getView<CheckBox>(R.id.cb_inven_seletgoods)
                // Reset from isChoose on every bind, so a recycled row never keeps the previous
                // item's tick.
                cb_select?.isChecked = isChoose
            helper?.addOnClickListener(R.id.cb_inven_seletgoods)
            // tapping the whole row toggles the checkbox
            helper?.getView<ConstraintLayout>(R.id.constraintLayout)?.setOnClickListener {
                helper?.getView<CheckBox>(R.id.cb_inven_seletgoods)?.performClick()
            }
            // The last-stock line is visible only when stockRecordDetail is not an empty string.
            helper?.setGone(R.id.tv_lastinven,stockRecordDetail!="")
        }

    }

}
