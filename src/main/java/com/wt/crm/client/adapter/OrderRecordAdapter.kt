/*
 * Fills one order-history row from an Order, writing the order number, order type, status, deal
 * and received amounts, operator, order time and goods count into labeled text fields.
 */
package com.wt.crm.client.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.crm.R
import com.wt.crm.client.beans.Order

class OrderRecordAdapter : BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_clientdetail_orderrecord) {


    override fun convert(helper: BaseViewHolder?, item: Order?) {
        helper?.run {
            //订单编号
            helper.setText(R.id.tv_orderrec_item_number, "订单编号:" + item?.order_sn)
            // An isagent of 0 shows 自主; any other value, or a null item, shows 代下.
            helper.setText(R.id.tv_ordertype, if (item?.isagent == 0) "自主" else "代下")
            //订单状态
            helper.setText(R.id.tv_orderstatus, item?.order_status)
            //成交总额:payment_money
            helper.setText(R.id.tv_deal_money, "成交总额：${item?.payment_money}元")
            // Amounts are inserted into the text as given, with no rounding or currency
            // formatting.
            helper.setText(R.id.tv_receiver_money, "回款总额：${item?.amount}元")
            helper.setText(R.id.tv_order_person, "制  单  人：${item?.operationer}")
            helper.setText(R.id.tv_order_time, "下单时间：${item?.order_time}")
            helper.setText(R.id.tv_order_goodscount, "已购商品：${item?.goods_count}种")
        }
    }

}
