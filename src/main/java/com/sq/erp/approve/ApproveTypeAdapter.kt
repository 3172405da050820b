/*
 * Lists approval type groups, each with its name, a check mark, a divider on every row but the
 * last, and a nested four-column grid of child types. A tap on a child's clickable view unchecks
 * its siblings, checks that child, rebinds the whole outer list and hands the child to onConfirm.
 */
package com.sq.erp.approve

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.approve.model.ApprovTypeBean
import com.wt.base_library.listener.OnConfirmListener

class ApproveTypeAdapter(context: Context, onConfirmListener: OnConfirmListener<ApprovTypeBean>) : BaseQuickAdapter<ApprovTypeBean, BaseViewHolder>(R.layout.approvetype_item) {
    /**
     * Receives the child type the user taps.
     */
    var onConfirm = onConfirmListener
    /**
     * Used only as the context for each nested grid's layout manager.
     */
    var instance: Context = context
    override fun convert(helper: BaseViewHolder?, item: ApprovTypeBean?) {
        if (helper != null) {
            helper.setText(R.id.tv_approvetype_type, item?.name)
            // children must be non-null, because !! throws otherwise. The grid shows only when it
            // has at least one entry.
            helper.setGone(R.id.rv_approvetype, item?.children?.size!! > 0)
            // Compared with !=, so the divider is hidden on the last item and on any item equal to
            // it.
            helper.setVisible(R.id.iv_driver, (item) != data.last())
            helper.setVisible(R.id.iv_checked, item.isChecked)
            //父选项下的子选项显示
            if (item.children.size > 0) {
                val rv = helper.getView<View>(R.id.rv_approvetype) as RecyclerView
                // A new child adapter and layout manager are built on every bind, so the grid
                // always matches the current children.
                val typeChildrenAdapter = TypeChildrenAdapter()
                rv.layoutManager = GridLayoutManager(instance, 4)
                typeChildrenAdapter.setNewData((item.children))
                rv.adapter = typeChildrenAdapter
                // Fires only for views the child adapter registers as clickable, and i is the
                // tapped child's position.
                typeChildrenAdapter.setOnItemChildClickListener { _, _, i ->
                    item.children.forEach {
                        it.isChecked = false
                    }
                    item.children[i].isChecked = true
                    // Refreshes the outer adapter, which rebinds every group and rebuilds its grid
                    // with the new check states.
                    notifyDataSetChanged()
                    onConfirm.onConfirm(item.children[i])
                }

            }
        }
    }
}
