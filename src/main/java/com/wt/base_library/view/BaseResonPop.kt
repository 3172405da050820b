/*
 * Shows a centered popup over a dimmed background with a title and one text field, and hands the
 * entered text to an OnConfirmListener when confirm is pressed with non-empty input.
 * onCreateContentView binds the views, and the constructor then sets the hint and title, so it
 * relies on those views being bound by the time super(context) returns.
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

class BaseResonPop : BasePopupWindow {

    lateinit var et_brand: EditText
    lateinit var tv_title: TextView
    lateinit var onConfirm:OnConfirmListener<String>
    lateinit var tips:String

    constructor(context: Context,title:String,hint:String?,onConfirmListener:OnConfirmListener<String>,tips:String="") : super(context) {
        this.onConfirm = onConfirmListener
        setBackgroundColor(context.resources.getColor(R.color.color_alpha44))
        setPopupGravity(Gravity.CENTER)
        setAllowDismissWhenTouchOutside(true)
        et_brand.hint = hint
        tv_title.text = title
        this.tips = tips
    }


    override fun onCreateContentView(): View {
        val contentView = createPopupById(R.layout.pop_reason)
        var tv_cancle = contentView.findViewById<TextView>(R.id.tv_cancle)
        var tv_confirm = contentView.findViewById<TextView>(R.id.tv_confirm)
        et_brand = contentView.findViewById(R.id.et_input)
        tv_title = contentView.findViewById(R.id.tv_title)
        tv_cancle.setOnClickListener {
            dismiss()
        }
        tv_confirm.setOnClickListener {
            // Empty input stops here with a toast naming tips, or the title text when tips is
            // empty (the default), so the listener never receives an empty string.
            if(TextUtils.isEmpty(et_brand.text)){
                if(tips.isNullOrEmpty()) ToastUtils.showShort("请填写${tv_title.text}") else ToastUtils.showShort("请填写${tips}")
                return@setOnClickListener
            }
            // This handler does not dismiss the popup after confirming.
            onConfirm.onConfirm(et_brand.text.toString())
        }
        return contentView
    }
}
