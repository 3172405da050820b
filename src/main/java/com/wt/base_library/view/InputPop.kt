/*
 * Centered popup that asks for one line of text. The title and hint are filled into the layout's
 * views, Cancel dismisses it, and Confirm passes the entered text to the listener only when it is
 * non-empty.
 */
package com.wt.base_library.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.R
import com.wt.base_library.listener.OnConfirmListener
import razerdp.basepopup.BasePopupWindow

class InputPop(context: Context,title:String,hint:String?,onConfirmListener: OnConfirmListener<String>):BasePopupWindow(context) {
    lateinit var et_brand:EditText
    lateinit var tv_title:TextView
    var onConfirm = onConfirmListener
    init {
        setBackgroundColor(context.resources.getColor(R.color.color_alpha44))
        setPopupGravity(Gravity.CENTER)
        setAllowDismissWhenTouchOutside(true)
        // et_brand and tv_title are assigned in onCreateContentView, so that method must have run
        // before this block reads them.
        et_brand.hint = hint
        tv_title.text = title
    }
    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_input)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancle)
        val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
        et_brand = view.findViewById<EditText>(R.id.et_input)
        tv_title = view.findViewById<TextView>(R.id.tv_title)

        tv_cancel.setOnClickListener {
            dismiss()
        }

        tv_confirm.setOnClickListener {
            // Empty input shows a short toast built from the title text instead of calling the
            // listener; neither branch dismisses the popup.
            if (TextUtils.isEmpty(et_brand.text)){
                ToastUtils.showShort("请填写"+tv_title.text)
            }else{
                onConfirm.onConfirm(et_brand.text.toString())

            }
        }

        return view
    }

}
