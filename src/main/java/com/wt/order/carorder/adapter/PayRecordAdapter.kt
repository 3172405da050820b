/*
 * Binds payment records to rows. The amount is shown after MyUtils.moneyFormat with a currency
 * sign in front, pay_kind picks the payment method title, pay_status picks the state text, and
 * create_time is shown as it is.
 */
package com.wt.order.carorder.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.MyUtils
import com.wt.order.R
import com.wt.order.carorder.bean.PayRecordResult

class PayRecordAdapter(context: Context) :
    BaseQuickAdapter<PayRecordResult, BaseViewHolder>(R.layout.item_payrecord) {
    var instance = context
    /**
     * Here item is declared non-null, so its fields are read directly. A null helper means nothing
     * is set.
     */
    override fun convert(helper: BaseViewHolder?, item: PayRecordResult) {
        helper?.run {
            setText(
                R.id.tv_payrecord_money,
                "￥${MyUtils.moneyFormat(item.amount)}"
            )
            // Only kinds 1 to 4 are mapped. Any other value sets no title, so the view keeps the
            // text it already held.
            when (item.pay_kind) {
                1 -> {
                    setText(R.id.tv_payrecord_typetitle, "收款方式：银行卡")
                }
                2 -> {
                    setText(R.id.tv_payrecord_typetitle, "收款方式：微信")
                }
                3 -> {
                    setText(R.id.tv_payrecord_typetitle, "收款方式：支收宝")
                }
                4 -> {
                    setText(R.id.tv_payrecord_typetitle, "收款方式：现金")
                }
            }
            //-1、已作废；1、待审核；2、已收款
            when (item.pay_status) {
                1 -> {
                    setText(R.id.tv_payrecord_state, "待审核")
                }
                2 -> {
                    setText(R.id.tv_payrecord_state, "已收款")
                }
                -1 -> {
                    setText(R.id.tv_payrecord_state, "已作废")
                }
                else -> {
                    // Any other status clears the label, so it never keeps text from an earlier
                    // bind.
                    setText(R.id.tv_payrecord_state, "")
                }
            }

            // The time string is shown exactly as received, with no formatting.
            setText(R.id.tv_payrecord_time, item.create_time)
        }

    }
}
