/*
 * Popup for entering a custom goods type: cancel closes it, while confirm rejects empty text with
 * a toast and otherwise passes the text to the PopCallBack, clears the field and closes.
 */
package com.sq.erp.views.dialogs

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sq.erp.R
import com.wt.base_library.utils.ToastUtils
import razerdp.basepopup.BasePopupWindow

class SelectGoodsTypePop(context:Context, popCallBack: PopCallBack<String>):
    BasePopupWindow(context) {

    lateinit var editText:EditText
    var popCall = popCallBack

    override fun onCreateContentView(): View {
        val popView = createPopupById(R.layout.select_goodstype_pop)
        editText = popView.findViewById(R.id.et_othertype)
        popView.findViewById<TextView>(R.id.canle_gt_pop_tv).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                dismiss()
            }
        })

        popView.findViewById<TextView>(R.id.confirm_gt_pop_tv).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // Only an exactly empty string is rejected; text made only of spaces is passed on.
                if(editText.text.toString().equals("")){
                    ToastUtils.showToast("类型不能为空")
                }else {
                    popCall.popResponse(PopResponseBean(editText.text.toString())
                    )
                    // Clearing means the next showing of this instance starts with an empty field.
                    editText.text.clear()
                    dismiss()
                }
            }

        })

        return popView

    }

    /**
     * editText must already be set by onCreateContentView at this point; the keyboard is then
     * shown for it automatically.
     */
    init {
        setAutoShowInputMethod(editText, true)

    }
}
