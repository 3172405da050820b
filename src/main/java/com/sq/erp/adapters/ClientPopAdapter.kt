/*
 * Lists plain strings in rows of item_client_pop, placing one string per row in tv_item_clientpop
 * and logging each item as it is bound.
 */
package com.sq.erp.adapters

import android.content.Context
import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R

class ClientPopAdapter(context: Context) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_client_pop) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        Log.e("sssss", "===>>item" + item)
        helper?.setText(R.id.tv_item_clientpop, item)
    }
}
