/*
 * Binds one MeterialBean to a returned-goods row: picture, name, barcode, unit price and return
 * quantity with unit. The image load and money formatting are delegated to the shared GlideUtils
 * and MyUtils helpers.
 */
package com.wt.purchase.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.purchase.R
import com.wt.purchase.bean.MeterialBean

class ReturnDetailGoodsAdapter(var instance: Context) : BaseQuickAdapter<MeterialBean, BaseViewHolder>(R.layout.item_purchasedetail) {
    override fun convert(helper: BaseViewHolder?, item: MeterialBean?) {
        if (null != helper) {
            GlideUtils.loadRadioImageViewNoBase(instance, item?.goods_pic, helper.getView<ImageView>(R.id.iv_purchase))
            helper.setText(R.id.tv_name, item?.goods_name)
            // A null or empty barcode shows the label with nothing after it instead of "null".
            helper.setText(R.id.tv_barcode, "条形码："+(if (TextUtils.isEmpty(item?.barcode)) "" else item?.barcode))
            // When item is null the let block is skipped and the text becomes "￥null".
            helper.setText(R.id.tv_price, "￥" + item?.let {
                MyUtils.moneyFormat(it.goods_price)
            })
            // Quantity and unit are joined with no space, e.g. return_num 3 and unit_name "box"
            // give "X3box".
            helper.setText(R.id.tv_count, "X" + item?.return_num + item?.unit_name)

        }
    }
}
