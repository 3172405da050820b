/*
 * Inflates item_payrecord rows for MeterialBean items, but convert binds nothing, so each row
 * shows only the layout's default content.
 */
package com.wt.purchase.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.purchase.R
import com.wt.purchase.bean.MeterialBean

class StyleAdapter(var instance: Context) : BaseQuickAdapter<MeterialBean, BaseViewHolder>(R.layout.item_payrecord) {
    override fun convert(helper: BaseViewHolder?, item: MeterialBean?) {

    }
}
