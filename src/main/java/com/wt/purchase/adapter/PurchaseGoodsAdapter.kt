/*
 * Binds goods beans to rows of item_purchasegoods. Each row shows image, name, barcode, unit and
 * price, and a checkbox that reflects the bean's choose flag. No click targets are registered
 * here.
 */
package com.wt.purchase.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.purchase.R
import com.wt.purchase.bean.MeterialBean

class PurchaseGoodsAdapter(context: Context) : BaseQuickAdapter<MeterialBean, BaseViewHolder>(R.layout.item_purchasegoods) {
    var instance: Context = context
    override fun convert(helper: BaseViewHolder?, item: MeterialBean?) {
        // When the item is null the whole bind is skipped, and the recycled row keeps its previous
        // content.
        item?.run {
            GlideUtils.loadAdImage(instance, "http://img.shop.example/" + item.getGoods_pic(), helper?.getView(R.id.iv_pgitem))
            helper?.setText(R.id.tv_pgitem_name, item.getGoods_name())
            // The barcode goes through MyUtils.ifNull before the label is added.
            helper?.setText(R.id.tv_pgitem_barcode, "条形码：" + MyUtils.ifNull(item.getBarcode()))
            helper?.setText(R.id.tv_pgitem_norm, "单    位：" + item.getUnit_name())
            helper?.setText(R.id.tv_pgitem_money, "¥" + item.getGoods_price())
            // Only the bean's state is shown here. Toggling it is left to whatever changes
            // isChoose and redraws the row.
            helper?.setChecked(R.id.cb_pgitem, item.isChoose())


        }
    }
}
