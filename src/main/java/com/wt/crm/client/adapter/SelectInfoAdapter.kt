/*
 * Renders groups of filter tags, each row showing a group title above a three-column grid of
 * SelectinfoTagAdapter tags. Tapping a tag clears every tag in that group, sets the tapped one
 * from the checkbox state, and then refreshes the whole outer list.
 */
package com.wt.crm.client.adapter

import android.content.Context
import android.widget.CheckBox
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R
import com.wt.crm.client.beans.ClientSelectBean

class SelectInfoAdapter(context: Context) : BaseQuickAdapter<ClientSelectBean, BaseViewHolder>(R.layout.crm_selectinfo_item) {
    /**
     * The lazy delegate just returns the constructor context, which is used for the grid layout
     * manager.
     */
    val instance: Context by lazy {
        context
    }

    override fun convert(helper: BaseViewHolder?, item: ClientSelectBean?) {
        helper?.run {
            helper.setText(R.id.tv_selectinfo_item_title, item?.title)
            val rv = helper.getView<RecyclerView>(R.id.rv_selectinfo_item)
            // A fresh inner adapter and layout manager are built on every bind, so a recycled grid
            // keeps no state from the group it showed before.
            val adapter = SelectinfoTagAdapter()
            val layoutManager = GridLayoutManager(instance, 3)
            rv.layoutManager = layoutManager
            rv.adapter = adapter
            adapter.setNewData(item?.selectBeans)
            // only one tag of a group can be chosen at a time
            adapter.setOnItemChildClickListener { _, view, position ->
                adapter.data.forEach { it.isChoose = false }
                // The checkbox has already toggled when this runs, so tapping a checked tag
                // unchecks it and leaves no tag chosen in the group.
                adapter.getItem(position)?.isChoose = (view as CheckBox).isChecked
                // This resolves to the outer adapter, so every group is rebound and its inner
                // adapter recreated.
                notifyDataSetChanged()
            }
        }

    }

}
