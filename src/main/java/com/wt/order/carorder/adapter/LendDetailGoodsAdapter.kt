/*
 * Binds each CarGoodsResult in a BaseQuickAdapter list to the item_goods row layout, filling in a
 * picture, name, barcode, unit and quantity. The num value given at construction is read on every
 * bind to choose the quantity caption, so one adapter class serves both kinds of goods list.
 */
package com.wt.order.carorder.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.bean.CarGoodsResult

/**
 * num is a var, so changing it affects only rows bound afterwards; rows already shown keep their
 * caption until they are rebound.
 */
class LendDetailGoodsAdapter(var num:Int?) :
        BaseQuickAdapter<CarGoodsResult, BaseViewHolder>(R.layout.item_goods) {


    override fun convert(helper: BaseViewHolder?, item: CarGoodsResult?) {
        helper?.run {
            // The image address is a fixed base prefix with the item's pic_url appended, loaded
            // into the tv_goods_pic ImageView through GlideUtils.
            GlideUtils.loadRadioImageView(mContext, "http://img.sample-host.example/"+item?.pic_url, getView<ImageView>(R.id.tv_goods_pic))
            setText(R.id.tv_goods_name,item?.goods_name)
            getView<ValueView>(R.id.vv_goods_barcode).setText(item?.goods_barcode)
            getView<ValueView>(R.id.vv_goods_unit).setText(item?.unit)
            getView<ValueView>(R.id.vv_goods_count).setText(item?.goods_num_str)

            // num == 1 shows the lent quantity label, anything else the returned quantity label
            if (num != 1){
                // Any num other than 1, including null, takes this branch.
                getView<ValueView>(R.id.vv_goods_count).tv_title.setText("还货数量：")
            }else{
                getView<ValueView>(R.id.vv_goods_count).tv_title.setText("借货数量：")
            }
        }
    }
}
