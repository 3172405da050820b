/*
 * Shows a popup grid of BaseSelectBean items and reports the user's choice through the listener
 * passed in. Tapping an item checks it alone, reports it and closes; reset unchecks everything and
 * reports null; complete reports each item still checked. Views and mAdapter are assigned in
 * onCreateContentView, so setData only works after that has run.
 */
package com.wt.base_library.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.R
import com.wt.base_library.adapter.GrideSelectAdapter
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import razerdp.basepopup.BasePopupWindow

class GridSelectPop(context: Context, onConfirmListener: OnConfirmListener<BaseSelectBean>) : BasePopupWindow(context) {
    override fun onCreateContentView(): View {
        var inflate = createPopupById(R.layout.pop_gridselect)
        rv_gridselect = inflate.findViewById(R.id.rv_gridselect)
        tv_gridselect_reset = inflate.findViewById(R.id.tv_gridselect_reset)
        tv_gridselect_complete = inflate.findViewById(R.id.tv_gridselect_complete)
        mAdapter = GrideSelectAdapter()
        rv_gridselect.adapter = mAdapter
        // Confirms at once on a tap, without waiting for complete.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            mAdapter.data.forEach {
                it.isChecked = false
            }
            mAdapter.data[position].isChecked = true
            mAdapter.notifyDataSetChanged()
            onConfirm.onConfirm(mAdapter.data[position])
            dismiss()
        }
        tv_gridselect_reset.setOnClickListener {
            mAdapter.data.forEach {
                it.isChecked = false
            }
            onConfirm.onConfirm(null)
            mAdapter.notifyDataSetChanged()
            dismiss()
        }
        tv_gridselect_complete.setOnClickListener {
            mAdapter.data.forEach {
                // Calls onConfirm once per checked item, and not at all when nothing is checked,
                // unlike reset which passes null.
                if (it.isChecked) onConfirm.onConfirm(it)
            }
            mAdapter.notifyDataSetChanged()
            dismiss()
        }
        return inflate
    }

    var onConfirm = onConfirmListener
    lateinit var mAdapter: GrideSelectAdapter
    lateinit var rv_gridselect: RecyclerView
    lateinit var tv_gridselect_reset: TextView
    lateinit var tv_gridselect_complete: TextView

    init {
        // Removes the popup's default background so only the layout's own drawing shows.
        setBackground(null)
    }

    fun setData(list: List<BaseSelectBean>) {
        mAdapter.setNewData(list)
    }
}
