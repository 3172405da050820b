/*
 * Shows a bottom popup listing units and reports the tapped unit to the confirm listener. The
 * popup reloads the units through the UnitActivity view model each time it is shown. It must
 * therefore be hosted by UnitActivity. The adapter is created in onCreateContentView, and
 * showPopupWindow later fills it with the loaded data.
 */
package com.wt.order.view

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.order.R
import com.wt.order.order.bean.UnitBean
import com.wt.order.order.bean.UnitBeanData
import com.wt.order.order.ui.UnitActivity

import razerdp.basepopup.BasePopupWindow

/** 选择单位 */
class UnitSelectPop(context: Context, onConfirmListener: OnConfirmListener<UnitBeanData>) :
    BasePopupWindow(context) {

    var onConfirm = onConfirmListener

    /**
     * Assigned in onCreateContentView; reading it before that throws.
     */
    lateinit var unitSelectAdapter: UnitSelectAdapter

    init {
        // Context.getDrawable needs API 21, so older devices keep the default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackground(context.getDrawable(R.color.color_alpha33))
        }
        popupGravity = Gravity.BOTTOM
    }
    override fun showPopupWindow() {
        super.showPopupWindow()
        // This cast throws unless the popup's context is UnitActivity.
        val vm = (context as UnitActivity).vm
        // A new observer is added on every show, and each result replaces the adapter's list.
        vm.getUnit().observe(context as LifecycleOwner, LoadingObserver<UnitBean>(context!!, false){
            unitSelectAdapter.setNewData(it.data)
        })
    }
    override fun onCreateContentView(): View? {
        val view: View = createPopupById(R.layout.pop_unitselect)
        val rv_unitselect: RecyclerView = view.findViewById(R.id.rv_unitselect)
        unitSelectAdapter = UnitSelectAdapter()
        // A tap only reports the unit; the popup stays open unless the listener or user closes it.
        unitSelectAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            onConfirm.onConfirm(unitSelectAdapter.data[position])
        })

        rv_unitselect.adapter = unitSelectAdapter
        return view
    }

    class UnitSelectAdapter :
        BaseQuickAdapter<UnitBeanData, BaseViewHolder>(R.layout.tag_unitselect) {
        override fun convert(helper: BaseViewHolder?, item: UnitBeanData?) {
            // With a null item, the unit text is set to null.
            helper?.setText(R.id.tv_unit, item?.unit_name)
        }

    }
}
