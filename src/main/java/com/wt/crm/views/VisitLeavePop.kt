/*
 * Shows a centered input popup. On confirm, it hands the typed text to a caller-supplied listener;
 * cancel or a touch outside closes it. onCreateContentView binds the layout's views into the
 * lateinit fields before attaching click handlers, so those fields are usable only after the
 * library builds the content.
 */
package com.wt.crm.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.view.ImageSelectView
import com.wt.crm.R
import razerdp.basepopup.BasePopupWindow

class VisitLeavePop(context: Context, onConfirmListener: OnConfirmListener<String>) :
    BasePopupWindow(context) {

    lateinit var et_visitleave: EditText
    lateinit var tv_visitleave_confirm: TextView
    lateinit var tv_visitleave_cancle: TextView
    lateinit var iv_select: ImageSelectView
    var onConfirm: OnConfirmListener<String> = onConfirmListener

    init {
        // Clears the default background first, so the color set next is what fills the backdrop.
        setBackground(null)
        setBackgroundColor(context.resources.getColor(R.color.color_alpha44))
        setAllowDismissWhenTouchOutside(true)
        setPopupGravity(Gravity.CENTER)
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_visit_leave)
        et_visitleave = view.findViewById(R.id.et_visitleave)
        tv_visitleave_confirm = view.findViewById(R.id.tv_visitleave_confirm)
        tv_visitleave_cancle = view.findViewById(R.id.tv_visitleave_cancle)
        iv_select = view.findViewById(R.id.iv_select)

        iv_select.urls
        initClick();
        return view
    }

    private fun initClick() {
        tv_visitleave_confirm.setOnClickListener {
            // Passes the raw text, which may be empty; confirm does not dismiss, so the caller
            // decides when to close.
            onConfirm.onConfirm(et_visitleave.text.toString())
        }
        tv_visitleave_cancle.setOnClickListener {
            dismiss()
        }
    }
}
