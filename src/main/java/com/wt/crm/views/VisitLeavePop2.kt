/*
 * Shows a centered confirm/cancel popup from pop_visit_leave2. The listener receives no value.
 * onCreateContentView binds the buttons and image selector before initClick attaches handlers, so
 * those fields are set only after the library builds the content.
 */
package com.wt.crm.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.wt.base_library.listener.OnConfirmListener2
import com.wt.base_library.view.ImageSelectView
import com.wt.crm.R
import razerdp.basepopup.BasePopupWindow

class VisitLeavePop2(context: Context, onConfirmListener: OnConfirmListener2) :
    BasePopupWindow(context) {

    lateinit var et_visitleave: EditText
    lateinit var tv_visitleave_confirm: TextView
    lateinit var tv_visitleave_cancle: TextView
    lateinit var iv_select: ImageSelectView
    var onConfirm: OnConfirmListener2 = onConfirmListener

    init {
        // Clears the default background so the color applied next fills the backdrop.
        setBackground(null)
        setBackgroundColor(context.resources.getColor(R.color.color_alpha44))
        setAllowDismissWhenTouchOutside(true)
        setPopupGravity(Gravity.CENTER)
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_visit_leave2)
        tv_visitleave_confirm = view.findViewById(R.id.tv_visitleave_confirm)
        tv_visitleave_cancle = view.findViewById(R.id.tv_visitleave_cancle)
        iv_select = view.findViewById(R.id.iv_select)

        iv_select.urls
        initClick();
        return view
    }

    private fun initClick() {
        tv_visitleave_confirm.setOnClickListener {
            // Confirm only notifies the listener and leaves the popup open; cancel and touches
            // outside dismiss it.
            onConfirm.onConfirm()
        }
        tv_visitleave_cancle.setOnClickListener {
            dismiss()
        }
    }
}
