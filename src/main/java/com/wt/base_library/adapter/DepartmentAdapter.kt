/*
 * Lists DepartmentBean entries in base_item_deparmentselect, using isChoose to give the tv view
 * either a blue chosen style or a grey unchosen one.
 */
package com.wt.base_library.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.R
import com.wt.base_library.bean.DepartmentBean

class DepartmentAdapter(context: Context?):BaseQuickAdapter<DepartmentBean, BaseViewHolder>(R.layout.base_item_deparmentselect) {
    /**
     * Holds the constructor context, set once in init, so convert can read color resources.
     */
    lateinit var instance: Context

    init {
        instance = context!!
    }

    override fun convert(helper: BaseViewHolder?, item: DepartmentBean?) {
        // Each branch sets both background and text color, so a recycled row never keeps the other
        // state's look.
        if(item!!.isChoose){
            helper?.setBackgroundRes(R.id.tv,R.drawable.shap_blue)
            helper?.setTextColor(R.id.tv,instance.resources.getColor(R.color.white))
        }else{
            helper?.setBackgroundRes(R.id.tv,R.drawable.shap_hui)
            helper?.setTextColor(R.id.tv,instance.resources.getColor(R.color.color333))
        }
        helper?.setText(R.id.tv,item.name)
    }
}
