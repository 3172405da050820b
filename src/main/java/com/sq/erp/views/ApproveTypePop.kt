/*
 * Shows a popup list of approval types from which one item, a top-level row or one handed back by
 * the adapter's own callback, is picked at a time. Either path clears every checked flag on the
 * rows and their children, checks the chosen item, passes it to the confirm listener, refreshes
 * the list and closes the popup. setData relies on typeAdapter, which is only assigned in
 * onCreateContentView.
 */
package com.sq.erp.views

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sq.erp.R
import com.sq.erp.approve.ApproveTypeAdapter
import com.sq.erp.approve.model.ApprovTypeBean
import com.wt.base_library.listener.OnConfirmListener
import razerdp.basepopup.BasePopupWindow

class ApproveTypePop(context: Context, onConfirmListener: OnConfirmListener<ApprovTypeBean>) : BasePopupWindow(context) {

    var onconfirm = onConfirmListener

    lateinit var typeAdapter: ApproveTypeAdapter
    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_approve_type)
        setBackground(null)
        val rv: RecyclerView = view.findViewById(R.id.rv)
        // The adapter calls this with an item that may be null; unlike the row click below, it
        // checks that item itself rather than one looked up by position.
        typeAdapter = ApproveTypeAdapter(context) {
            //清除所有父菜单和子菜单的选中状态
            for (i in typeAdapter.data) {
                i.isChecked = false
                if (i.children.size > 0) {
                    for (j in i.children) {
                        j.isChecked = false
                    }
                }
            }
            it?.isChecked = true
            onconfirm.onConfirm(it)
            typeAdapter.notifyDataSetChanged()
            dismiss()
        }

        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = typeAdapter

        typeAdapter.setOnItemClickListener { adapter, view, position ->
            run {
                // 清除所有父菜单和子菜单的选中状态
                for (i in typeAdapter.data) {
                    i.isChecked = false
                    i.children?.let {
                        for (j in it) {
                            j.isChecked = false
                        }
                    }
                }
                // The flag is set on data[position] and the listener gets getItem(position), so
                // both refer to the same row.
                typeAdapter.data[position].isChecked = true
                typeAdapter.notifyDataSetChanged()
                onconfirm.onConfirm(typeAdapter.getItem(position))
                dismiss()
            }
        }

        return view
    }

    fun setData(typelist: List<ApprovTypeBean>) {
        typeAdapter.setNewData(typelist)
    }

}
