/*
 * Lists invalid-client reasons as radio buttons. Each button's checked state follows isChecked,
 * and clicks are forwarded as item-child clicks so the caller can update which reason is selected.
 */
package com.wt.crm.client.adapter

import android.content.Context
import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R
import com.wt.crm.client.beans.UnlessReasonBean

class UselessClientAdapter(context: Context) : BaseQuickAdapter<UnlessReasonBean, BaseViewHolder>(R.layout.crm_item_unless_client_reason) {

    override fun convert(helper: BaseViewHolder?, item: UnlessReasonBean?) {
        val cb = helper?.getView<RadioButton>(R.id.tv_item_client_reason)
        cb?.text = item?.invalid_reason
        // 是否被选中
        helper?.addOnClickListener(R.id.tv_item_client_reason)
        // A null item or a null isChecked leaves the button unchecked.
        cb?.isChecked = item?.isChecked ?: false

    }

}
