/*
 * A list adapter that puts each string item into the single TextView of its pop-up row layout.
 */
package com.wt.crm.client.adapter

import android.content.Context
import android.util.Log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R

class ClientPopAdapter(context: Context) : BaseQuickAdapter<String,BaseViewHolder>(R.layout.crm_item_client_pop){
    override fun convert(helper: BaseViewHolder?, item: String?) {
        Log.e("sssss","===>>item${item}")
        // A null item clears the row's text.
        helper?.setText(R.id.tv_item_clientpop,item)
    }

}
