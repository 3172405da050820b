/*
 * Binds one category search result, showing category_links with the search icon at the start of
 * the text.
 */
package com.wt.order.order.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.order.R
import com.wt.order.order.bean.TypeBeanResult

class TypesSearchAdapter : BaseQuickAdapter<TypeBeanResult, BaseViewHolder>(R.layout.item_allgoods_type) {
    override fun convert(helper: BaseViewHolder?, item: TypeBeanResult?) {
        val viewHolder = helper ?: return
        viewHolder.setText(R.id.tv_typename, item?.category_links)

        val drawable1 = mContext.getDrawable(R.drawable.search)
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size first; without bounds the icon would not appear.
        drawable1?.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
        (viewHolder.getView<TextView>(R.id.tv_typename)).setCompoundDrawables(drawable1, null, null, null)
    }
}
