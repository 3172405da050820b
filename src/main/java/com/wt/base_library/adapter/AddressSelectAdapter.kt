/*
 * Shows each BaseSelectBean as one row of item_addressselect, binding only its title.
 */
package com.wt.base_library.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.R
import com.wt.base_library.bean.BaseSelectBean

class AddressSelectAdapter(context: Context): BaseQuickAdapter<BaseSelectBean, BaseViewHolder>(R.layout.item_addressselect) {

    override fun convert(helper: BaseViewHolder?, item: BaseSelectBean) {
        // The title goes through toString(), so its string form is what the row shows.
        helper?.setText(R.id.tv_item_address,item.title.toString())
    }
}
