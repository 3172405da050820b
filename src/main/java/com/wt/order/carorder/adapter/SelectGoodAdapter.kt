/*
 * Binds goods for selection in one of two layouts, which init registers as type 0 (list row) and
 * type 1 (grid cell). convert branches on getItemType_2(), loads the picture from a fixed host
 * plus pic_url, and mirrors the item's isChoose flag as the view's selected state. A child click
 * listener lets the host toggle the choice.
 */
package com.wt.order.carorder.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.bean.CarGoodsResult

class SelectGoodAdapter @JvmOverloads constructor(data: MutableList<CarGoodsResult>) : BaseMultiItemQuickAdapter<CarGoodsResult, BaseViewHolder>(data) {
    init {
        addItemType(0, R.layout.item_selectgoods_line)
        addItemType(1, R.layout.item_selectgoods_grid)
    }

    override fun convert(helper: BaseViewHolder?, item: CarGoodsResult?) {
        if (helper != null)
            if (item?.getItemType_2() == 0) {    //line
                GlideUtils.loadRadioImageView(mContext, "http://img.goods-images.example/" + item!!.pic_url, helper.getView(R.id.iv_sgi_pic) as ImageView)
                helper.setText(R.id.tv_sgi_name, item!!.goods_name)
                helper.getView<ValueView>(R.id.vv_sgi_barcode).setText(item!!.goods_barcode)
                // Missing car stock is shown as "0" plus the smallest unit name.
                helper.getView<ValueView>(R.id.vv_sgi_carstock).setText(MyUtils.ifNull(item!!.car_current_cnt_str, "0" + item!!.unit_name_min))
                helper.getView<View>(R.id.cb_selectgoodsitem_line).setSelected(item!!.isChoose)
                // In the list layout the whole row is clickable. In the grid layout only the
                // checkbox is.
                helper.addOnClickListener(R.id.item_good)
            } else {
                GlideUtils.loadRadioImageView(mContext, "http://img.goods-images.example/" + item?.pic_url, helper.getView(R.id.iv_goods_pic) as ImageView)
                helper.setText(R.id.tv_goods_name, item?.goods_name)
                // The grid layout shows the goods name in two separate text views.
                helper.setText(R.id.tv_goods_names, item?.goods_name)
                helper.getView<View>(R.id.cb_selectgoodsitem).setSelected(item!!.isChoose)

                helper.addOnClickListener(R.id.cb_selectgoodsitem)
            }
    }
}
