/*
 * Shows one summary card per stock report: user_name, the number of goods kinds, cust_name as the
 * submitter, the report time and the full address.
 */
package com.wt.order.inventory.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.order.R
import com.wt.order.inventory.bean.StockRePortRecodBean

class InvenRecordAdapter (context: Context) :
BaseQuickAdapter<StockRePortRecodBean, BaseViewHolder>(R.layout.item_invenrecord) {
    override fun convert(helper: BaseViewHolder?, item: StockRePortRecodBean?) {
        if (item != null) {
            helper?.setText(R.id.tv_invenrecord_name, item.user_name)
            helper?.setText(R.id.tv_invenrecord_type, "商品种类：" + item.goods_num + "种")
            helper?.setText(R.id.tv_invenrecord_subperson, "上  报  人：" + item.cust_name)
            // The full create_time is shown here, while the record detail list keeps only the part
            // before the first space.
            helper?.setText(R.id.tv_invenrecord_time, "上报日期：" + item.create_time)
            // The four address parts are joined with no separators.
            helper?.setText(R.id.tv_inven_address,item.province+item.city+item.district+item.address)
        }
    }
}
