/*
 * Builds a bottom popup that shows a share link and sends it as plain text through the system
 * chooser. The link is read once, at construction, from the imgShareUrl field of data after Gson
 * turns data into JSON, so data must serialize to a JSON object. showAtBottom writes the link into
 * the content view and shows the popup.
 */
package com.wt.base_library.view

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.wt.base_library.R
import razerdp.basepopup.BasePopupWindow

/**
 * 分享: shows the picture made of an order (its imgShareUrl) and hands it to the apps that can
 * send it. isCancel is kept for callers that share other things.
 */
class SharePopupwindow(val activity: Activity, data: Any, val isCancel: Boolean) : BasePopupWindow(activity) {
    /**
     * A missing imgShareUrl field leaves url null.
     */
    private val url: String? = Gson().toJsonTree(data).asJsonObject.get("imgShareUrl")?.asString

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.order_share_pop)
        view.findViewById<TextView>(R.id.tv_share).setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
            // The popup is dismissed as soon as the chooser starts, whether or not a target is
            // picked.
            activity.startActivity(Intent.createChooser(send, "分享"))
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        return view
    }

    fun showAtBottom() {
        // the content view is made in the base constructor, before url is set
        contentView.findViewById<TextView>(R.id.tv_share_url).text = url
        popupGravity = Gravity.BOTTOM
        showPopupWindow()
    }
}
