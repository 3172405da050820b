/*
 * Renders each BaseSelectBean as a radio-button tag. The checked state and the check icon both
 * follow isChecked, and the tag is registered as a child-click target, so the caller's item-child
 * listener decides the selection.
 */
package com.wt.crm.client.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.bean.BaseSelectBean
import com.wt.crm.R

class SearchClientTypeAdapter : BaseQuickAdapter<BaseSelectBean, BaseViewHolder>(R.layout.item_selectclient_type) {


    override fun convert(helper: BaseViewHolder?, item: BaseSelectBean?) {
        if (helper != null) {
            helper.setText(R.id.rb_selectinfo_tag, item?.title)
            val tvTag = helper.getView<RadioButton>(R.id.rb_selectinfo_tag)
            helper.setChecked(R.id.rb_selectinfo_tag, item!!.isChecked)
            // The icon at iv is visible only while isChecked is true, so it stays in step with the
            // radio button.
            helper.setVisible(R.id.iv, item.isChecked)
            helper.addOnClickListener(R.id.rb_selectinfo_tag)
        }
    }

}
