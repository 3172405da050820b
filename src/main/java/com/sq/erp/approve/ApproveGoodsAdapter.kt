/*
 * Binds one goods line of an approval detail to a row. It loads the image from a fixed host joined
 * with the item's picture path, formats the price with MyUtils.decimalToInt, and shows the name,
 * the barcode and a count in order units.
 */
package com.sq.erp.approve

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.approve.model.ApproveDetailBean
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils

class ApproveGoodsAdapter : BaseQuickAdapter<ApproveDetailBean.ResultBean.GoodslistBean, BaseViewHolder>(R.layout.item_approve_goods) {

    override fun convert(helper: BaseViewHolder?, item: ApproveDetailBean.ResultBean.GoodslistBean?) {
        GlideUtils.loadRoundImageView(mContext, "http://img.goods-cdn.example/" + item?.goods_pic_url, helper?.getView<ImageView>(R.id.iv_goodsitem))
        helper?.setText(R.id.tv_goodsitem_name, item?.goods_name)
        // order_price is turned into a string before formatting, so a null price reaches
        // decimalToInt as the text "null".
        helper?.setText(R.id.tv_goodsitem_money, "¥${MyUtils.decimalToInt(item?.order_price.toString())}")
        helper?.setText(R.id.tv_goodsitem_barcode, "条形码：${item?.goods_sn}")
        // The count is order_sum divided by unitnum, followed by order_unit. For example, 24 and 6
        // with unit "箱" give "x4箱". Both values must be non-null, because !! throws otherwise.
        helper?.setText(R.id.tv_goodsitem_count, "x${(item?.order_sum!! / item?.unitnum!!).toString() + item?.order_unit}")
    }
}
