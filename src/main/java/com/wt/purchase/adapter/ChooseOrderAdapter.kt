/*
 * Binds each purchase order bean to one row of item_purchase_order: supplier, payment status,
 * order number, operator, date and total. It also registers the close, delete and pay buttons as
 * child click targets. The adapter's item-child click listener then gets those taps. is_closed
 * picks the status text color.
 */
package com.wt.purchase.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.purchase.R
import com.wt.purchase.bean.PurchaseBean

class ChooseOrderAdapter(context: Context) : BaseQuickAdapter<PurchaseBean, BaseViewHolder>(R.layout.item_purchase_order) {
    var instance: Context = context
    override fun convert(helper: BaseViewHolder?, item: PurchaseBean?) {
        helper?.run {
            setText(R.id.tv_company, item?.getSupplier_name())
            setText(R.id.tv_sataus, item?.getPay_status())
            setText(R.id.tv_order_number, "订单号：" + item?.getOrder_sn())
            setText(R.id.tv_order_people, "制单人：" + item?.getOperator())
            setText(R.id.tv_order_data, "下单日期：" + item?.getOrder_date())
            // The total is printed as returned, with 元 after it, for example "订单总额：120.5元".
            setText(R.id.tv_order_money, "订单总额：" + item?.getTotal_cost() + "元")
            // Registering these ids routes taps to the adapter's item-child click listener, which
            // is set outside this class.
            addOnClickListener(R.id.tv_order_close)
            addOnClickListener(R.id.tv_order_delete)
            addOnClickListener(R.id.tv_order_pay)

            // is_closed 1 or 2 colors the status with color_37cac0, and 3 or -1 uses color_4898fa.
            // Any other value, or a null item, matches no branch, so the color stays as the
            // recycled view left it.
            when (item?.is_closed()) {
                1 -> {
                    setGone(R.id.tv_order_close, true)
                    setGone(R.id.tv_order_delete, false)
                    setGone(R.id.tv_order_pay, true)
                    setTextColor(R.id.tv_sataus, instance.resources.getColor(R.color.color_37cac0))
                }
                2 -> {
                    setGone(R.id.tv_order_close, false)
                    setGone(R.id.tv_order_delete, false)
                    setGone(R.id.tv_order_pay, true)
                    setTextColor(R.id.tv_sataus, instance.resources.getColor(R.color.color_37cac0))
                }
                3 -> {
                    setGone(R.id.tv_order_close, false)
                    setGone(R.id.tv_order_delete, false)
                    setGone(R.id.tv_order_pay, false)
                    setTextColor(R.id.tv_sataus, instance.resources.getColor(R.color.color_4898fa))
                }
                -1 -> {
                    setGone(R.id.tv_order_close, false)
                    setGone(R.id.tv_order_delete, true)
                    setGone(R.id.tv_order_pay, false)
                    setTextColor(R.id.tv_sataus, instance.resources.getColor(R.color.color_4898fa))
                }
            }
            setGone(R.id.tv_order_close, false)
            setGone(R.id.tv_order_delete, false)
            setGone(R.id.tv_order_pay, false)
        }
    }
}
