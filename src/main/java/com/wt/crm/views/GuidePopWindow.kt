/*
 * Shows a guide popup that closes when its image is tapped. Every close, whether by the image or
 * by an outside touch, writes false under CLIENTGUIDE_SHOW in the IS_FIRST MMKV store.
 */
package com.wt.crm.views

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView

import com.tencent.mmkv.MMKV
import com.wt.crm.R

import razerdp.basepopup.BasePopupWindow

class GuidePopWindow constructor(context: Context) : BasePopupWindow(context) {

    override fun onCreateContentView(): View {
        val contentView = createPopupById(R.layout.popup_guide)
        contentView.findViewById<ImageView>(R.id.iv_clientmanager_guide).setOnClickListener {
            dismiss()
        }
        return contentView
    }

    init {
        //设置背景和触摸外部即将要弹出的pop消失
        if (Build.VERSION.SDK_INT >= 21) {
            // The background and closing on outside touches are set only on API 21 and above.
            background = context.getDrawable(R.drawable.shape_popbg)
            isAllowDismissWhenTouchOutside = true
        }
        onDismissListener = object : OnDismissListener() {
            override fun onDismiss() {
                MMKV.mmkvWithID("IS_FIRST").encode("CLIENTGUIDE_SHOW",false)
            }
        }
    }

}
