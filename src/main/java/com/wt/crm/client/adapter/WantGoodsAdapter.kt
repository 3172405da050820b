/*
 * Shows each wanted product as a row with an image loaded through GlideUtils, the goods name, the
 * ex-factory price and the barcode.
 */
package com.wt.crm.client.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.GlideUtils
import com.wt.crm.R
import com.wt.crm.client.beans.WantGood

class WantGoodsAdapter(context: Context) : BaseQuickAdapter<WantGood, BaseViewHolder>(R.layout.item_wantgoods) {

    val instance: Context by lazy {
        context
    }

    override fun convert(helper: BaseViewHolder?, item: WantGood?) {
        helper?.run {
            // The image address is a fixed host prefix followed by pic_url, so pic_url is expected
            // to be a relative path.
            GlideUtils.loadRadioImageView(instance, "http://img.shop-assets.example/${item?.pic_url}", helper.getView<ImageView>(R.id.iv_img))
            helper.setText(R.id.tv_name, item?.goods_name)
            // ex_factory is printed after the ¥ sign as given, with no number formatting.
            helper.setText(R.id.tv_price, "¥${item?.ex_factory}")
            helper.setText(R.id.tv_code, "条形码：${item?.goods_barcode}")
        }
    }

}
