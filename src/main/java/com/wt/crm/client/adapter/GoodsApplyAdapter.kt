/*
 * Binds each sample-goods application record into one list row showing approval time, operator, a
 * goods-count and cost line, and a colored approval-status label. The count is the sum of
 * order_sum over the record's sampleGoods, and the status code alone picks the label color.
 */
package com.wt.crm.client.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.view.ValueView
import com.wt.crm.R
import com.wt.crm.client.beans.ClientGoodsApplyResult

class GoodsApplyAdapter : BaseQuickAdapter<ClientGoodsApplyResult, BaseViewHolder>(R.layout.item_goodssimple) {


    override fun convert(helper: BaseViewHolder?, item: ClientGoodsApplyResult?) {
        if (helper != null) {
            helper.getView<ValueView>(R.id.vv_approvetime).setText(item?.create_time)
            helper.getView<ValueView>(R.id.vv_approve_person).setText(item?.operationer)
            // Adds up order_sum across sampleGoods, skipping entries whose order_sum is null, and
            // an empty list gives 0; for example, sums of 2, null and 3 give 5.
            val prices = item?.sampleGoods?.mapNotNull { it.order_sum }
                ?.let { sums -> if (sums.isEmpty()) 0 else sums.reduce { acc, i -> acc + i } }
            helper.setText(R.id.tv_approve_goods, "${prices}个商品 ,成本总金额${item?.simple_money}元")
            //审批状态
            if (item?.status == "3") {
                helper.setTextColor(
                    R.id.tv_approve_state,
                    mContext.resources.getColor(R.color.color_ff6b5c)
                )
            } else {
                helper.setTextColor(
                    R.id.tv_approve_state,
                    mContext.resources.getColor(R.color.color_4898fa)
                )
            }
            helper.setText(R.id.tv_approve_state, item?.statusStr)
        }
    }

}
