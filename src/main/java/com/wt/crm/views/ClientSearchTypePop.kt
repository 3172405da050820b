/*
 * Offers a single-choice list of client search types and reports the chosen one to the listener.
 * The five options, each a label with a code, are built again every time onCreateContentView runs,
 * and picking one closes the popup.
 */
package com.wt.crm.views

import android.content.Context
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.crm.R
import com.wt.crm.client.adapter.SearchClientTypeAdapter
import razerdp.basepopup.BasePopupWindow

/**
 * 客户查询 查询类型选择弹框
 */
class ClientSearchTypePop(
    context: Context,
    onConfirmListener: OnConfirmListener<BaseSelectBean>
) : BasePopupWindow(context) {
    /**
     * Held in a mutable field, so the listener can be replaced after construction.
     */
    var confirmListener: OnConfirmListener<BaseSelectBean> = onConfirmListener

    init {
        setBackground(0)
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_clientsearch_type)
        val rv_clientsearch_type = view.findViewById<RecyclerView>(R.id.rv_clientsearch_type)
        val mAdapter = SearchClientTypeAdapter()
        rv_clientsearch_type.adapter = mAdapter
        val mlist = ArrayList<BaseSelectBean>()
        mlist.add(BaseSelectBean("全部", "", false))
        mlist.add(BaseSelectBean("客户名称", "1", false))
        mlist.add(BaseSelectBean("联系人", "2", false))
        mlist.add(BaseSelectBean("联系电话", "3", false))
        mlist.add(BaseSelectBean("备注", "4", false))
        mAdapter.setNewData(mlist)
        // Unchecks every option first so that at most one stays checked, copies the tapped
        // RadioButton's state onto its item, then reports that item before redrawing and closing.
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            mlist.forEach {
                it.isChecked = false
            }
            mAdapter.getItem(i)?.isChecked = (view as RadioButton).isChecked
            confirmListener.onConfirm(mAdapter.getItem(i))
            mAdapter.notifyDataSetChanged()
            dismiss()
        }
        return view
    }
}
