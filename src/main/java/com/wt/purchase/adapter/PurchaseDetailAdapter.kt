/*
 * Binds goods lines of a purchase detail to rows of item_purchasedetail. Each row shows image,
 * name, barcode, formatted price and quantity with its unit.
 */
package com.wt.purchase.adapter

import android.content.Context
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.purchase.R
import com.wt.purchase.bean.MeterialBean

class PurchaseDetailAdapter(context: Context) : BaseQuickAdapter<MeterialBean, BaseViewHolder>(R.layout.item_purchasedetail) {
    var instance: Context = context

    override fun convert(helper: BaseViewHolder?, item: MeterialBean?) {
        helper?.run {
            // Unlike the other adapters, this passes goods_pic to the NoBase loader without adding
            // the image host in front.
            GlideUtils.loadRadioImageViewNoBase(instance, item?.getGoods_pic(), getView(R.id.iv_purchase))
            setText(R.id.tv_name, item?.getGoods_name())
            // An empty or null barcode leaves only the label, so the row never shows "null" there.
            setText(R.id.tv_barcode, "条形码：" + if (TextUtils.isEmpty(item?.getBarcode())) "" else item?.getBarcode())
            setText(R.id.tv_price, "￥" + item?.getGoods_price()?.let { MyUtils.moneyFormat(it) })
            // The count and unit name are joined with no space: number 3 with unit 箱 gives "X3箱".
            setText(R.id.tv_count, "X" + item?.getNumber() + item?.getUnit_name())
        }
    }
}
