/*
 * Shows each SelectBean as a checkbox tag and writes the user's toggle straight back into its
 * ischoose flag, so several tags can be chosen independently.
 */
package com.wt.crm.client.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R
import com.wt.crm.client.beans.SelectBean

class SelectChannalAdapter : BaseQuickAdapter<SelectBean, BaseViewHolder>(R.layout.crm_select_tag) {


    override fun convert(helper: BaseViewHolder?, item: SelectBean?) {
        if (helper != null) {
            helper.setText(R.id.cb_selectinfo_tag, item?.title)
            // The listener is cleared before setChecked because a recycled view still carries the
            // previous item's listener, and setting the state would otherwise write into that old
            // item.
            helper.getView<CheckBox>(R.id.cb_selectinfo_tag).setOnCheckedChangeListener(null)
            helper.setChecked(R.id.cb_selectinfo_tag, item!!.ischoose)
            helper.setVisible(R.id.iv, item.ischoose)
            helper.getView<CheckBox>(R.id.cb_selectinfo_tag).setOnCheckedChangeListener { buttonView, isChecked ->
                item.ischoose = isChecked
                helper.setVisible(R.id.iv, item.ischoose)
            }
        }
    }

}
