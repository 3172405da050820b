/*
 * Binds BaseSelectBean rows to base_item_baseselect, showing each title with a check icon beside
 * it.
 */
package com.wt.base_library.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.R
import com.wt.base_library.bean.BaseSelectBean

class BaseSelectAdapter: BaseQuickAdapter<BaseSelectBean, BaseViewHolder>(R.layout.base_item_baseselect){
    override fun convert(helper: BaseViewHolder?, item: BaseSelectBean?) {
        helper?.setText(R.id.tv_supply_name,item?.title)
        // The icon shows only while isChecked is true, so rebinding a row after flipping that flag
        // updates it.
        helper?.setVisible(R.id.iv_supply_checked,item!!.isChecked)
    }
}
