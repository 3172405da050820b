/*
 * Fills one remark row with the remark's user, count and data fields as name, content and time
 * text; a null item passes null to each text view.
 */
package com.wt.purchase.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.purchase.R
import com.wt.purchase.bean.Remark

class RemarkAdapter(var instance: Context) : BaseQuickAdapter<Remark, BaseViewHolder>(R.layout.item_remak) {
    override fun convert(helper: BaseViewHolder?, item: Remark?) {
        if (null != helper) {
            helper.setText(R.id.tv_name, item?.user)
            helper.setText(R.id.tv_content, item?.count)
            helper.setText(R.id.tv_time, item?.data)
        }
    }
}
