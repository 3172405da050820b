/*
 * Binds material beans to rows of item_meterial. It shows image, name, unit, supplier and price,
 * plus optional barcode and brand lines. It registers the delete and update buttons as child click
 * targets for the host's item-child click listener. A null item skips the whole bind.
 */
package com.wt.purchase.adapter

import android.content.Context
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.purchase.R
import com.wt.purchase.bean.MeterialBean

class MeterialAdapter(context: Context) : BaseQuickAdapter<MeterialBean, BaseViewHolder>(R.layout.item_meterial) {
    var instance: Context = context
    override fun convert(helper: BaseViewHolder?, item: MeterialBean?) {
        item?.run {
            GlideUtils.loadAdImage(instance, "http://img.shop.example/" + item.getGoods_pic(), helper?.getView(R.id.iv_meterialitem))
            helper?.setText(R.id.tv_meterial_name, item.getGoods_name())
            // TextUtils.isEmpty is true for both null and "", so a missing barcode hides the line
            // instead of showing "条形码：null".
            if (TextUtils.isEmpty(item.getBarcode())) {
                // Both branches set visibility, because the view may be recycled from a row whose
                // line was hidden or shown.
                helper?.setGone(R.id.tv_meterial_barcode, false)
            } else {
                helper?.setGone(R.id.tv_meterial_barcode, true)
                helper?.setText(R.id.tv_meterial_barcode, "条形码：" + item.getBarcode())
            }
            // The brand line follows the same rule: it is hidden when empty and otherwise shown
            // with the 商品品牌 label.
            if (TextUtils.isEmpty(item.getBrand_name())) {
                helper?.setGone(R.id.tv_meterial_brand, false)
            } else {
                helper?.setGone(R.id.tv_meterial_brand, true)
                helper?.setText(R.id.tv_meterial_brand, "商品品牌：" + item.getBrand_name())
            }
            helper?.setText(R.id.tv_meterial_unit, "计量单位：" + item.getUnit_name())
            helper?.setText(R.id.tv_meterial_purchase, "供货商：" + item.getSupplier_name())
            helper?.setText(R.id.tv_meterial_price, "¥ " + item.getGoods_price())

            helper?.addOnClickListener(R.id.tv_meterial_delete)
            helper?.addOnClickListener(R.id.tv_meterial_update)

        }

    }
}
