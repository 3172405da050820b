/*
 * Binds a store's chosen goods rows: picture from a fixed image host plus pic_url, name, barcode,
 * price from ex_factory, and quantity with its unit.
 */
package com.wt.order.inventory.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.order.R
import com.wt.order.inventory.bean.Goods

/**
 * Purpose：门店选择商品的adapter
 */
class ShopGoodsAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_approve_goods) {


    override fun convert(helper: BaseViewHolder?, item: Goods?) {
        helper?.run {
            GlideUtils.loadRadioImageView(mContext, "http://img.erp.example/" + item?.pic_url, getView(R.id.iv_goodsitem))
            setText(R.id.tv_goodsitem_name, item?.goods_name)
            setText(R.id.tv_goodsitem_barcode, "条形码：" + item?.goods_barcode)
            setText(R.id.tv_goodsitem_money, "¥ " + item?.ex_factory)
            // Quantity and unit are joined without a space, e.g. "x 3box"; a null field prints as
            // "null".
            setText(R.id.tv_goodsitem_count, "x " + item?.good_num + item?.good_unit)
        }
    }

}
