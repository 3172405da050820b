/*
 * Binds payment record beans to rows of item_payrecord. Each row shows the formatted amount, a
 * payment-method label chosen from the pay type, and the creation time.
 */
package com.wt.purchase.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.MyUtils
import com.wt.purchase.R
import com.wt.purchase.bean.OrderPayBean

class PayRecordAdapter(context: Context) : BaseQuickAdapter<OrderPayBean, BaseViewHolder>(R.layout.item_payrecord) {

    var instance: Context = context
    override fun convert(helper: BaseViewHolder?, item: OrderPayBean?) {
        helper?.run {
            // A null amount skips the let block, and concatenation then prints "￥null". Otherwise
            // MyUtils.moneyFormat supplies the text.
            setText(R.id.tv_payrecord_money, "￥" + item?.getPay_money()?.let { MyUtils.moneyFormat(it) })
            // Pay type 1 is bank card, 2 WeChat, 3 Alipay and 4 cash. Any other value leaves
            // whatever label the recycled row last showed.
            when (item?.getPay_type()) {
                1 -> {
                    setText(R.id.tv_payrecord_typetitle,"付款方式：银行卡")
                }
                2 -> {
                    setText(R.id.tv_payrecord_typetitle, "付款方式：微信")
                }
                3 -> {
                    setText(R.id.tv_payrecord_typetitle, "付款方式：支付宝")
                }
                4 -> {
                    setText(R.id.tv_payrecord_typetitle,"付款方式：现金")
                }
            }
            setText(R.id.tv_payrecord_time,item?.getCreate_time())
        }
    }
}
