/*
 * Binds each goods bean to one row of the item_allgoods layout, showing image, name, barcode,
 * price and a boxed quantity.
 */
package com.wt.purchase.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.purchase.R
import com.wt.purchase.bean.MeterialBean

class AllGoodsAdapter(context: Context) : BaseQuickAdapter<MeterialBean, BaseViewHolder>(R.layout.item_allgoods) {
    var instance: Context = context
    override fun convert(helper: BaseViewHolder?, item: MeterialBean?) {
        helper?.run {
            // The image URL is a fixed host plus goods_pic; Kotlin string concatenation turns a
            // null pic or null item into the literal text "null".
            GlideUtils.loadRadioImageView(instance, "http://img.shop.example/" + item?.getGoods_pic(), getView(R.id.iv_pgitem))
            setText(R.id.tv_pgitem_name, item?.getGoods_name())
            setText(R.id.tv_pgitem_barcode, "条形码：" + item?.getBarcode())
            setText(R.id.tv_pgitem_money, "¥" + item?.getGoods_price())

            // The unit is always the fixed word 箱, not the item's unit name, so number 4 shows as
            // "X4箱".
            setText(R.id.tv_unit, "X" + item?.getNumber() + "箱")

        }

    }
}
