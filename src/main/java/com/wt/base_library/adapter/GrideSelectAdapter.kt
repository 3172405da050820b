/*
 * Binds BaseSelectBean choices exactly as CallSelectTimeAdapter does, checking the tag button and
 * showing iv while isChecked holds.
 */
package com.wt.base_library.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.R
import com.wt.base_library.bean.BaseSelectBean

class GrideSelectAdapter : BaseQuickAdapter<BaseSelectBean, BaseViewHolder>(R.layout.item_selectclient_type){
    override fun convert(helper: BaseViewHolder?, item: BaseSelectBean?) {
        helper?.setChecked(R.id.rb_selectinfo_tag, item!!.isChecked)
        helper?.setText(R.id.rb_selectinfo_tag,item?.title)
        // Tag taps reach the item-child click listener, where the handler can toggle isChecked and
        // rebind.
        helper?.addOnClickListener(R.id.rb_selectinfo_tag)
        helper?.setVisible(R.id.iv, item!!.isChecked)
    }
}
