/*
 * Supplies an adapter that inflates item_visitrecord rows for Data items and sets no view values
 * in convert.
 */
package com.wt.crm.visit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R
import com.wt.crm.visit.beans.Data

class VisitRecordAdapter : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_visitrecord) {
    override fun convert(helper: BaseViewHolder?, item: Data?) {


    }
}
