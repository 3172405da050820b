/*
 * Binds one ClientSelectBean as a checkbox tag labeled with its name, with the checked state and
 * icon following isChoose. Clicks are forwarded as item-child clicks, so the owning
 * SelectInfoAdapter enforces one choice per group.
 */
package com.wt.crm.client.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R
import com.wt.crm.client.beans.ClientSelectBean

class SelectinfoTagAdapter : BaseQuickAdapter<ClientSelectBean, BaseViewHolder>(R.layout.crm_selectinfo_tag) {


    override fun convert(helper: BaseViewHolder?, item: ClientSelectBean?) {
        if (helper != null) {
            helper.setText(R.id.rb_selectinfo_tag, item?.name)
            val tvTag = helper.getView<CheckBox>(R.id.rb_selectinfo_tag)
            helper.setChecked(R.id.rb_selectinfo_tag, item!!.isChoose)
            helper.setVisible(R.id.iv, item.isChoose)
            helper.addOnClickListener(R.id.rb_selectinfo_tag)
        }
    }

}
