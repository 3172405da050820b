/*
 * Lists GoodsTypeResult entries by their category_links text in item_goodtype_normal, checking the
 * box only on the row equal to select.
 */
package com.wt.base_library.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.R
import com.wt.base_library.bean.GoodsTypeResult

class GoodsTypeNormalAdapter : BaseQuickAdapter<GoodsTypeResult, BaseViewHolder>(R.layout.item_goodtype_normal) {
    /**
     * Starts empty; replacing it and rebinding rows moves the check to the row that equals it.
     */
    var select = GoodsTypeResult()
    override fun convert(helper: BaseViewHolder?, item: GoodsTypeResult?) {
        helper?.setText(R.id.tv_goodstype_name, item?.category_links)
        helper?.setChecked(R.id.cb_goodstype_select,select == item)
        helper?.addOnClickListener(R.id.cb_goodstype_select)
    }
}
