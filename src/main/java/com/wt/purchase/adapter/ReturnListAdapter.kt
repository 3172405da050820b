/*
 * Binds each ReturnListBean to one return-order row with supplier, return number, operator, date
 * and real return total. Unlike the purchase list, it also writes the status text itself from
 * is_closed and is_return, along with the button visibility and status colour. Taps on the close,
 * delete and pay buttons reach the adapter's child-click listener.
 */
package com.wt.purchase.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.purchase.R
import com.wt.purchase.bean.ReturnListBean

class ReturnListAdapter(var instance: Context) : BaseQuickAdapter<ReturnListBean, BaseViewHolder>(R.layout.item_returnpurchase_order) {
    override fun convert(helper: BaseViewHolder?, item: ReturnListBean?) {
        if (null != helper) {
            helper.setText(R.id.tv_company, item?.supplier_name)

            helper.setText(R.id.tv_order_number, "退  单  号：" + item?.order_sn)
            helper.setText(R.id.tv_order_people, "制  单  人：" + item?.operator)
            helper.setText(R.id.tv_order_data, "下单日期：" + item?.order_date)
            helper.setText(R.id.tv_order_money, "退单总额：" + item?.real_return + "元")
            helper.addOnClickListener(R.id.tv_order_close)
            helper.addOnClickListener(R.id.tv_order_delete)
            helper.addOnClickListener(R.id.tv_order_pay)
            // is_closed -1 wins over is_return; every other is_closed value, null included, falls
            // through to the is_return check.
            when (item?.is_closed) {
                -1 -> {
                    helper.setGone(R.id.tv_order_close, false)
                    // For a closed refund only the delete button is shown (setGone true means
                    // visible).
                    helper.setGone(R.id.tv_order_delete, true)
                    helper.setGone(R.id.tv_order_pay, false)
                    helper.setTextColor(R.id.tv_sataus, instance.resources.getColor(R.color.color_4898fa))
                    helper.setText(R.id.tv_sataus, "退款关闭")
                }
                else -> {
                    // is_return 1 shows close and pay and hides delete. Any other is_return value,
                    // or a null item, hides all three buttons and shows the refunded status.
                    if (item?.is_return == 1){
                        helper.setGone(R.id.tv_order_close, true)
                        helper.setGone(R.id.tv_order_delete, false)
                        helper.setGone(R.id.tv_order_pay, true)
                        helper.setTextColor(R.id.tv_sataus, instance.resources.getColor(R.color.color_37cac0))
                        helper.setText(R.id.tv_sataus, "未退款")
                    }else{
                        helper.setGone(R.id.tv_order_close, false)
                        helper.setGone(R.id.tv_order_delete, false)
                        helper.setGone(R.id.tv_order_pay, false)
                        helper.setTextColor(R.id.tv_sataus, instance.resources.getColor(R.color.color_4898fa))
                        helper.setText(R.id.tv_sataus, "已退款")
                    }
                }
            }
        }
    }

}
