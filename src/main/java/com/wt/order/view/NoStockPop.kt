/*
 * Lists in a centered dialog the names of the cart goods items passed to setInfo, adding one
 * TextView per item to the ll_goods_name container. That container is captured in
 * onCreateContentView, so setInfo must be called after the content view is created. Confirm only
 * dismisses.
 */
package com.wt.order.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.wt.order.R
import com.wt.order.carorder.bean.CarGoodsResult
import razerdp.basepopup.BasePopupWindow

class NoStockPop(context: Context) : BasePopupWindow(context) {
    init {
        setBackgroundColor(context.resources.getColor(R.color.color_alpha44))
        popupGravity = Gravity.CENTER
    }


    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_nostock)
        val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
        ll_goods_name = view.findViewById(R.id.ll_goods_name)
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
        return view
    }

    lateinit var ll_goods_name: LinearLayout


    /**
     * Rows are appended without clearing the container, so a second call adds its names after the
     * first; an empty list adds nothing.
     */
    fun setInfo(item: List<CarGoodsResult>) {
        item.forEach {
            val textView = TextView(context)
            textView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            textView.text = it.goods_name
            textView.textSize = 16f
            textView.setHintTextColor(context.resources.getColor(R.color.color_312c29))
            // These padding values are raw pixels, not dp.
            textView.setPadding(0, 5, 0, 5)
            ll_goods_name.addView(textView)
        }
    }
}
