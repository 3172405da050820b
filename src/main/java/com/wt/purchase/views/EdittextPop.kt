/*
 * Shows a centered popup with a title and one text field. The views are bound in
 * onCreateContentView, and the confirm button closes the popup and passes non-empty text to the
 * listener given at construction.
 */
package com.wt.purchase.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.listener.OnConfirmListener
import com.wt.purchase.R
import razerdp.basepopup.BasePopupWindow

class EdittextPop(context: Context, onConfirmListener: OnConfirmListener<String>) :
    BasePopupWindow(context) {
    var onconfirm: OnConfirmListener<String> = onConfirmListener
    /**
     * setTitle and setHint write to these lateinit views, so they can run only after
     * onCreateContentView has bound them.
     */
    lateinit var tv_title: TextView

    lateinit var etcontent: EditText

    init {
        setBackground(R.drawable.shape_countpop)
        setPopupGravity(Gravity.CENTER)
    }


    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.remark_pop)
        etcontent = view.findViewById(R.id.et_content)
        val tv_cancle: TextView = view.findViewById(R.id.tv_cancle)
         tv_title = view.findViewById(R.id.tv_title)
        val tv_confirm: TextView = view.findViewById(R.id.tv_confirm)
        tv_cancle.setOnClickListener {
            dismiss()
        }
        tv_confirm.setOnClickListener {
            if (etcontent.text.toString() != "") {
                // Dismiss is requested before the listener is called with the text.
                dismiss()
                onconfirm.onConfirm(etcontent.text.toString())
            } else {
                // Empty input: show the field's hint as the prompt
                ToastUtils.showShort(etcontent.hint)
            }

        }
        return view
    }

    fun setTitle(title: String) {
        tv_title.text = title
    }

    fun setHint(hint: String) {
        etcontent.hint = hint
    }


}
