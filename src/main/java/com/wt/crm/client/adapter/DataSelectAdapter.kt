/*
 * Binds DataSelectBean items to rows of a title label and an input field. The field gets the
 * bean's hint and current value.
 */
package com.wt.crm.client.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R
import com.wt.crm.client.beans.DataSelectBean

class DataSelectAdapter : BaseQuickAdapter<DataSelectBean, BaseViewHolder>(R.layout.crm_item_dataselect) {
    override fun convert(helper: BaseViewHolder?, item: DataSelectBean?) {
        val title=helper?.getView<TextView>(R.id.tv_title)
        val content=helper?.getView<TextView>(R.id.et_content)
        // When item is null, both views keep whatever the recycled row last showed.
        item?.apply {
            title?.text=this.title
            content?.hint=this.hint
            content?.text=this.value
        }
    }

}
