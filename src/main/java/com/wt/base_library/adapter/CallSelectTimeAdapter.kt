/*
 * Renders BaseSelectBean choices as tag buttons in item_selectclient_type, mirroring each bean's
 * isChecked on the button and on the iv view.
 */
package com.wt.base_library.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.R
import com.wt.base_library.bean.BaseSelectBean

class CallSelectTimeAdapter : BaseQuickAdapter<BaseSelectBean, BaseViewHolder>(R.layout.item_selectclient_type){
    override fun convert(helper: BaseViewHolder?, item: BaseSelectBean?) {
        helper?.setChecked(R.id.rb_selectinfo_tag, item!!.isChecked)
        helper?.setText(R.id.rb_selectinfo_tag,item?.title)
        // Tag taps go to the adapter's item-child click listener, where the handler can change
        // isChecked.
        helper?.addOnClickListener(R.id.rb_selectinfo_tag)
        helper?.setVisible(R.id.iv, item!!.isChecked)
    }
}
