/*
 * A three-level region picker list of provinces, cities and districts. Each
 * SaleAddressBean.ResultBean reports an itemType that selects one of three row layouts registered
 * in init. convert then fills the row from the bean. The beans hold the state: isCheck drives each
 * checkbox and isExp drives the expand icon on province and city rows. A checkbox click writes
 * back only that row's isCheck. No expanding or collapsing happens here.
 */
package com.wt.crm.client.adapter

import android.widget.TextView
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R
import com.wt.crm.client.beans.SaleAddressBean

class ExpandAdapter(mlist: MutableList<SaleAddressBean.ResultBean>):
    BaseMultiItemQuickAdapter<SaleAddressBean.ResultBean, BaseViewHolder>(mlist) {
    /**
     * These type values must match what the beans return from itemType, or no registered layout is
     * found for a row.
     */
    companion object{
        val TYPE_PROVINCE=0
        val TYPE_CITY=1
        val TYPE_DIRC=2
    }
    init {
        addItemType(TYPE_PROVINCE, R.layout.crm_item_province)
        addItemType(TYPE_CITY, R.layout.crm_item_city)
        addItemType(TYPE_DIRC, R.layout.crm_item_dirc)
    }



    override fun convert(helper: BaseViewHolder, item: SaleAddressBean.ResultBean) {
        when (item.itemType) {
            TYPE_PROVINCE -> {
                helper.setText(R.id.tv_province, item.text)
                // Re-applying isCheck on every bind restores the right state after a row is
                // recycled for another item.
                helper.setChecked(R.id.cb_province, item.isCheck)
                helper.getView<TextView>(R.id.tv).setOnClickListener {
                }
                // isExp only chooses the icon here; this adapter never changes the flag.
                if (item.isExp) {
                    helper.setImageResource(R.id.iv_province, R.drawable.sale_expand)
                } else {
                    helper.setImageResource(R.id.iv_province, R.drawable.sale_collose)
                }

                helper.getView<CheckBox>(R.id.cb_province).run {
                    // A click listener, not a checked-change listener, is used, so the setChecked
                    // call during binding does not write one item's state into another.
                    setOnClickListener {
                        item.isCheck=isChecked
                    }
                }
            }

            TYPE_CITY -> {
                helper.setText(R.id.tv_city, item.text)
                helper.setChecked(R.id.cb_city, item.isCheck)
                helper.getView<TextView>(R.id.tv).setOnClickListener {
                }
                if (item.isExp) {
                    helper.setImageResource(R.id.iv_city, R.drawable.sale_expand)
                } else {
                    helper.setImageResource(R.id.iv_city, R.drawable.sale_collose)
                }
                helper.getView<CheckBox>(R.id.cb_city).run {
                    setOnClickListener {
                        item.isCheck=isChecked
                    }
                }
            }
            // District rows have no expand icon, because they are the last level.
            TYPE_DIRC -> {
                helper.setText(R.id.tv_dirct, item.text)
                helper.setChecked(R.id.cb_dirct, item.isCheck)
                helper.getView<CheckBox>(R.id.cb_dirct).run {
                    setOnClickListener {
                        item.isCheck=isChecked
                    }
                }
            }
        }
    }

}
