/*
 * Binds each DataSelectBean to an item_dataselect row that has a title label and a content field.
 */
package com.sq.erp.adapters

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.beans.DataSelectBean

class DataSelectAdapter : BaseQuickAdapter<DataSelectBean, BaseViewHolder>(R.layout.item_dataselect) {
    override fun convert(helper: BaseViewHolder?, item: DataSelectBean?) {

        // This title id comes from the com.dortevik.model_personcenter R class, not this module's R.
        val tvTitle = helper?.getView<TextView>(com.dortevik.model_personcenter.R.id.tv_title)
        val etContent = helper?.getView<TextView>(R.id.et_content)
        // Hint and text are both set, so the hint shows only when value is empty; a null item
        // leaves the recycled row as it was.
        item?.run {
            tvTitle?.text = title
            etContent?.hint = hint
            etContent?.text = value
        }

    }
}
