/*
 * Binds each PurchaseBean to one purchase-order row: supplier, pay status, order number, operator,
 * date and total go straight into text views. The is_closed code then picks which of the close,
 * delete and pay buttons stay visible and the status colour. Taps on those three buttons go to the
 * adapter's child-click listener, set up by the screen that uses this adapter.
 */
package com.wt.purchase.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.purchase.R
import com.wt.purchase.bean.PurchaseBean

class PurchaseOrderAdapter(var instance: Context) : BaseQuickAdapter<PurchaseBean, BaseViewHolder>(R.layout.item_purchase_order) {
    /**
     * With a null item every label still shows its prefix followed by "null", because string
     * concatenation turns the null field into text.
     */
    override fun convert(helper: BaseViewHolder?, item: PurchaseBean?) {
        if (helper != null) {
            helper.setText(R.id.tv_company, item?.supplier_name)
            helper.setText(R.id.tv_sataus, item?.pay_status)

            helper.setText(R.id.tv_order_number, "订单号：" + item?.order_sn)
            helper.setText(R.id.tv_order_people, "制单人：" + item?.operator)
            helper.setText(R.id.tv_order_data, "下单日期：" + item?.order_date)
            helper.setText(R.id.tv_order_money, "订单总额：" + item?.total_cost + "元")
            // Listeners are added whether the button ends up shown or hidden; a hidden button
            // simply can't be tapped.
            helper.addOnClickListener(R.id.tv_order_close)
            helper.addOnClickListener(R.id.tv_order_delete)
            helper.addOnClickListener(R.id.tv_order_pay)

            // setGone(id, true) shows the view and false hides it. Any other is_closed value,
            // including null, leaves button visibility and status colour unchanged.
            when (item?.is_closed) {
                1 -> {
                    helper.setGone(R.id.tv_order_close, true)
                    helper.setGone(R.id.tv_order_delete, false)
                    helper.setGone(R.id.tv_order_pay, true)
                    helper.setTextColor(R.id.tv_sataus, instance.resources.getColor(R.color.color_37cac0))
                }
                // This case also rewrites the total line to add the paid amount, e.g. total_cost
                // 100 and paied_cost 40 give "订单总额：100元(已付40)".
                2 -> {
                    helper.setGone(R.id.tv_order_close, false)
                    helper.setGone(R.id.tv_order_delete, false)
                    helper.setGone(R.id.tv_order_pay, true)
                    helper.setTextColor(R.id.tv_sataus, instance.resources.getColor(R.color.color_37cac0))
                    helper.setText(R.id.tv_order_money, "订单总额：" + item?.total_cost + "元(已付"+item?.paied_cost+")")
                }
                3 -> {
                    helper.setGone(R.id.tv_order_close, false)
                    helper.setGone(R.id.tv_order_delete, false)
                    helper.setGone(R.id.tv_order_pay, false)
                    helper.setTextColor(R.id.tv_sataus, instance.resources.getColor(R.color.color_4898fa))
                }
                -1 -> {
                    helper.setGone(R.id.tv_order_close, false)
                    helper.setGone(R.id.tv_order_delete, true)
                    helper.setGone(R.id.tv_order_pay, false)
                    helper.setTextColor(R.id.tv_sataus, instance.resources.getColor(R.color.color_4898fa))
                }
            }
        }
    }

}
