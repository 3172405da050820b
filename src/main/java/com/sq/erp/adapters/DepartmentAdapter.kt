/*
 * Draws each DepartmentBean as a single chip whose look follows its isChoose flag: a blue
 * background with white text when chosen, and grey with color333 text otherwise.
 */
package com.sq.erp.adapters

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.wt.base_library.bean.DepartmentBean
import com.wt.base_library.BaseApplication

class DepartmentAdapter(context: Context?) :
    BaseQuickAdapter<DepartmentBean, BaseViewHolder>(R.layout.item_deparmentselect) {
    override fun convert(helper: BaseViewHolder?, item: DepartmentBean?) {
        // A null item throws here, and the colors come from BaseApplication's context, not the
        // constructor's.
        if (item!!.isChoose) {
            helper?.setBackgroundRes(R.id.tv, R.drawable.shap_blue)
            helper?.setTextColor(R.id.tv, BaseApplication.getContext()?.resources?.getColor(R.color.white)!!)
        } else {
            helper?.setBackgroundRes(R.id.tv, R.drawable.shap_hui)
            helper?.setTextColor(R.id.tv, BaseApplication.getContext()?.resources?.getColor(R.color.color333)!!)

        }
        helper?.setText(R.id.tv, item.name)
    }
}
