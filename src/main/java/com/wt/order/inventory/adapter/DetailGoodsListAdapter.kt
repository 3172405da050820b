/*
 * Shows one goods line of a stock report: picture, name, barcode, formatted factory price,
 * quantity with unit and, in brackets, the default unit when it has one.
 */
package com.wt.order.inventory.adapter

import android.content.Context
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.order.R
import com.wt.order.inventory.bean.StockRePortRecodBean

class DetailGoodsListAdapter (var context: Context) : BaseQuickAdapter<StockRePortRecodBean.DetailsBean, BaseViewHolder>(R.layout.item_detail_goods) {
    override fun convert(helper: BaseViewHolder?, item: StockRePortRecodBean.DetailsBean?) {
        if (item != null) {
            // pic_url is treated as a path under a fixed host prefix.
            GlideUtils.loadRoundImageView(context,"http://img.goodsstore.example/"+item.pic_url,helper?.getView(R.id.iv_goods_pic))
            helper?.setText(R.id.tv_goods_name,item.goods_name)
            helper?.setText(R.id.tv_goods_barcode,"条形码："+item.goods_barcode)
            helper?.setText(R.id.tv_goods_price,"￥"+MyUtils.moneyFormat(item.ex_factory))
            // Number and unit are joined with no space; good_num 3 and unit box give X3box.
            helper?.setText(R.id.tv_goods_unit,"X"+item.good_num+item.good_unit)
            helper?.setText(R.id.tv_goods_unitdefault,"("+item.unit_default+")")
            helper?.setGone(R.id.tv_goods_unitdefault, !TextUtils.isEmpty(item.unit_default))
        }
    }
}
