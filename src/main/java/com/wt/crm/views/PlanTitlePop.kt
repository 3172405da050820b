/*
 * Offers two plan-list choices in a popup. Tapping one passes its index to onConfirm, 0 for the
 * my-plan item and 1 for the all-plan item, and then closes the popup. Tapping the bg view closes
 * it without a callback.
 */
package com.wt.crm.views

import android.content.Context
import android.view.View
import android.widget.TextView

import com.wt.base_library.listener.OnConfirmListener
import com.wt.crm.R

import razerdp.basepopup.BasePopupWindow

class PlanTitlePop(
    context: Context,
    var onConfirm: OnConfirmListener<Int>
) : BasePopupWindow(context) {

    override fun onCreateContentView(): View {
        val contentView = createPopupById(R.layout.pop_plantitle)
        val tv_myplan = contentView.findViewById<TextView>(R.id.tv_planlist_myplan)
        val bg = contentView.findViewById<View>(R.id.bg)
        val tv_allplan = contentView.findViewById<TextView>(R.id.tv_planlist_allplan)
        tv_myplan.setOnClickListener {
            // The callback runs before dismiss, so the listener sees the choice while the popup is
            // still showing.
            onConfirm.onConfirm(0)
            dismiss()
        }
        tv_allplan.setOnClickListener {
            onConfirm.onConfirm(1)
            dismiss()
        }
        bg.setOnClickListener{
            dismiss()
        }
        return contentView
    }

    init {
        // Removes the popup's own background drawable, so only the layout's views are drawn.
        background=null
    }

}
