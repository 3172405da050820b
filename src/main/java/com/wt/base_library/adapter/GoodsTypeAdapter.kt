/*
 * Shows GoodsTypeResult categories in item_goods_type, indenting each row by its category_level
 * and checking the select box on the row equal to select. The left checkbox mirrors the show flag
 * and is visible only when the category has children. Setting isAdd hides the select box and
 * offers an add icon for shallower levels.
 */
package com.wt.base_library.adapter

import android.util.Log
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.R
import com.wt.base_library.bean.GoodsTypeResult

class GoodsTypeAdapter : BaseQuickAdapter<GoodsTypeResult, BaseViewHolder>(R.layout.item_goods_type) {
    /**
     * The chosen row, matched with == in convert, so GoodsTypeResult's equals decides the match.
     */
    var select = GoodsTypeResult()
    var isAdd = false
    override fun convert(helper: BaseViewHolder?, item: GoodsTypeResult?) {
        if(helper != null){
            Log.e("aaaa","convert(CarCntListAdapter.kt:17)-->>"+item)
            helper?.setText(R.id.tv_goodstype_name, item?.name)
            if (item?.show!!){
                helper.setChecked(R.id.cb_goodstype_left,true)
            }else{
                helper.setChecked(R.id.cb_goodstype_left,false)
            }

            helper?.setVisible(R.id.cb_goodstype_left,item.children!!.size>0)
            // Indent is 20 pixels per level, so a level-3 category gets 60 pixels of left padding.
            helper.getView<CheckBox>(R.id.cb_goodstype_left).setPadding(
                item.category_level!!*20,0,0,0)
            helper.addOnClickListener(R.id.cb_goodstype_left)
            helper.addOnClickListener(R.id.tv_goodstype_name)
            helper.addOnClickListener(R.id.cb_goodstype_select)
            if(isAdd){
                helper.setVisible(R.id.cb_goodstype_select,false)
                // Shown only below level 4: level 3 gets the icon, level 4 does not.
                helper.setVisible(R.id.iv_goodstype_add,item.category_level!!<4)
                helper.addOnClickListener(R.id.iv_goodstype_add)
            }
            helper?.setChecked(R.id.cb_goodstype_select,item == select)
        }

    }
}
