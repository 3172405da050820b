/*
 * Shows a centered, read-only card for one cart goods item. onCreateContentView inflates the
 * layout and keeps the image, name, barcode and stock views in lateinit fields. setInfo later
 * fills those views from a CarGoodsResult, so it must run only after the content view exists. The
 * confirm button just dismisses the popup.
 */
package com.wt.order.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.bean.CarGoodsResult
import razerdp.basepopup.BasePopupWindow

class GoodsInfoPop(context: Context) : BasePopupWindow(context) {
    init {
        setBackgroundColor(context.resources.getColor(R.color.color_alpha44))
        popupGravity = Gravity.CENTER
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_goodsinfo)
        val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
        iv_goodsinfo = view.findViewById(R.id.iv_goodsinfo)
        tv_goodsinfo_name = view.findViewById(R.id.tv_goodsinfo_name)
        vv_goodsinfo_barcode = view.findViewById(R.id.vv_goodsinfo_barcode)
        vv_goodsinfo_stock = view.findViewById(R.id.vv_goodsinfo_stock)
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })

        return view
    }

    /**
     * Assigned in onCreateContentView; reading any of these fields before then throws.
     */
    lateinit var iv_goodsinfo: ImageView
    lateinit var tv_goodsinfo_name: TextView
    lateinit var vv_goodsinfo_barcode: ValueView
    lateinit var vv_goodsinfo_stock: ValueView

    fun setInfo(item: CarGoodsResult) {
        // The image URL is a fixed host string with pic_url appended; Kotlin string concatenation
        // turns a null pic_url into the text "null".
        GlideUtils.loadRadioImageView(context, "http://img.goods-host.example/" + item.pic_url, iv_goodsinfo)
        tv_goodsinfo_name.text = item.goods_name
        vv_goodsinfo_barcode.setText(item.goods_barcode)
        // The fallback is zero joined to the smallest unit name, so a unit_name_min of "box" gives
        // the fallback text "0box".
        vv_goodsinfo_stock.setText(MyUtils.ifNull(item.car_current_cnt_str,"0${item.unit_name_min}"))
    }
}
