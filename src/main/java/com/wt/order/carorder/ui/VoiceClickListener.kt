/*
 * Starts speech input and adds each result to the remark field of the screen it was made with,
 * which must have et_lendgoods_remark.
 */
package com.wt.order.carorder.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.utils.MyUtils
import com.wt.order.R

/** Speech input for a lend or return request's remark: the words heard are added to it. */
class VoiceClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        MyUtils.vioceInput(activity, object : OnConfirmListener<String> {
            override fun onConfirm(data: String) {
                val remark = activity.findViewById<EditText>(R.id.et_lendgoods_remark)
                // Appends rather than replaces, so text typed or heard before stays; no separator
                // is added.
                remark.setText(remark.text.toString() + data)
            }
        })
    }
}
