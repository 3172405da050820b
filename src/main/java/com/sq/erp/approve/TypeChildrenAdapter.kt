/*
 * Binds each type tag: the name and checked state go to the radio button, the iv image shows only
 * when checked, and clicks on the button reach the adapter's child-click listener.
 */
package com.sq.erp.approve

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.approve.model.ApprovTypeBean

class TypeChildrenAdapter : BaseQuickAdapter<ApprovTypeBean, BaseViewHolder>(R.layout.selectinfo_tag){
    override fun convert(helper: BaseViewHolder?, item: ApprovTypeBean?) {
        helper?.let {
            helper.setText(R.id.rb_selectinfo_tag,item?.name)
            // Throws if item is null.
            helper.setChecked(R.id.rb_selectinfo_tag,item?.isChecked!!)
            helper.setVisible(R.id.iv,item.isChecked)
            helper.addOnClickListener(R.id.rb_selectinfo_tag)
        }
    }
}
