/*
 * Shows a centered popup where the user types a unit name. The popup base class calls
 * onCreateContentView, which inflates the layout and binds its views. The confirm button hands
 * non-empty text to the listener passed into the constructor and then closes the popup.
 */
package com.wt.purchase.views

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.listener.OnConfirmListener
import com.wt.purchase.R
import razerdp.basepopup.BasePopupWindow

class AddUnitPop(
    context: Context,
    onConfirmListener: OnConfirmListener<String>
) : BasePopupWindow(context) {
    /**
     * Bound in onCreateContentView, so reading it before the content view is created fails.
     */
    lateinit var et_addunit: EditText
    lateinit var tv_addunit_cancle: TextView
    lateinit var tv_addunit_confirm: TextView
    var onconfirm: OnConfirmListener<String> = onConfirmListener

    init {
        setBackground(R.drawable.shape_countpop)
        setPopupGravity(Gravity.CENTER)
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_addunit)

        et_addunit = view.findViewById(R.id.et_addunit)

        tv_addunit_cancle = view.findViewById(R.id.tv_addunit_cancle)
        tv_addunit_confirm = view.findViewById(R.id.tv_addunit_confirm)

        initClick()
        return view
    }

    private fun initClick() {
        tv_addunit_cancle.setOnClickListener { dismiss() }
        tv_addunit_confirm.setOnClickListener {
            val str = et_addunit.text.toString()
            // Blank input keeps the popup open with a toast asking for the unit, so the listener
            // never receives an empty string.
            if (TextUtils.isEmpty(str)) {
                ToastUtils.showShort("请填写单位")
            } else {
                onconfirm.onConfirm(str)
                dismiss()
            }
        }
    }
}
