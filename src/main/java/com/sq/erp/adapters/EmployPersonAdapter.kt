/*
 * Reuses the base_item_baseselect row to list StatisPersonBean results by cust_name alone.
 */
package com.sq.erp.adapters

import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.wt.base_library.bean.StatisPersonBean

class EmployPersonAdapter : BaseQuickAdapter<StatisPersonBean.ResultBean, BaseViewHolder>(R.layout.base_item_baseselect) {
    override fun convert(helper: BaseViewHolder?, item: StatisPersonBean.ResultBean?) {
        Log.e("aaaa","convert(EmployPersonAdapter.kt:11)-->>"+item?.cust_name)
        // The check icon and the view are hidden on every bind, so rows show as plain names with
        // no selected state.
        helper?.setVisible(R.id.iv_supply_checked, false)
        helper?.setVisible(R.id.view, false)
        helper?.setText(R.id.tv_supply_name,item?.cust_name)
    }
}
