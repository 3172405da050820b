/*
 * Binds one selectable product row. It sets the checkbox from isCheck, loads the image from a
 * fixed host joined with pic_url, and shows name, barcode, spec, gross weight and cost price.
 */
package com.sq.erp.approve

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.wt.base_library.bean.ChooseGoodsBean
import com.wt.base_library.utils.GlideUtils

class ChooseGoodsAdapter : BaseQuickAdapter<ChooseGoodsBean.ResultBean, BaseViewHolder>(R.layout.item_choosegoods) {
    override fun convert(helper: BaseViewHolder?, item: ChooseGoodsBean.ResultBean?) {
        item?.let {
            // Sends checkbox taps to the host's item-child click listener. This adapter never
            // changes isCheck itself.
            helper?.addOnClickListener(R.id.cb_cgitem)
            // The check is restored from the bean on every bind, so a recycled row doesn't keep
            // the state of the item it showed before.
            helper?.setChecked(R.id.cb_cgitem, item.isCheck)
            GlideUtils.loadRoundImageView(mContext, "http://img.goods-cdn.example/" + item.pic_url, helper?.getView(R.id.iv_cgitem))
            helper?.setText(R.id.tv_cgitem_name, item.goods_name)
            helper?.setText(R.id.tv_cgitem_barcode, "条形码：${item.goods_barcode}")
            helper?.setText(R.id.tv_cgitem_norm, "净含量/规格：${item.net_weight}")
            helper?.setText(R.id.tv_cgitem_weight, "商品毛重：${item.weight}")
            helper?.setText(R.id.tv_cgitem_money, "¥${item.prime_cost}")
        }
    }
}
