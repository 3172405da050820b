/*
 * Binds each car sale order to a list row. It fills in the order number, customer, date and
 * amounts, then sets the colour and label for the sale, refund and order status and decides which
 * action buttons show. The receive, refund and delete buttons also depend on PermissionUtils
 * checks against the matching permission constants. Block order matters: the status block runs
 * last and hides buttons that the money blocks may have just shown. The five action buttons are
 * registered as child clicks, so the list's owner handles them through the adapter's item-child
 * click listener.
 */
package com.wt.order.carorder.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.view.ValueView
import com.wt.order.R
import com.wt.order.carorder.bean.CarSaleListResult
import com.wt.order.utils.CarSaleStateEnum
import com.wt.order.utils.ReceiveMoneyEnum
import com.wt.order.utils.ReturnMoneyEnum

class CarSaleListAdapter :
    BaseQuickAdapter<CarSaleListResult, BaseViewHolder>(R.layout.item_carsalelist) {
    override fun convert(helper: BaseViewHolder?, item: CarSaleListResult) {
        // The total is sale minus return money, so a sale of 100 with a return of 30 gives 70. It
        // goes negative when the return exceeds the sale, but it is only displayed when both
        // amounts are above zero.
        val total = item.sale_money - item.return_money
        helper?.apply {
            //合计金额
            getView<ValueView>(R.id.vv_carsale_toatal_money).tv_title.text = "合计金额：￥${MyUtils.moneyFormat(total)}"
            // setGone shows the view when the condition is true and sets it to GONE otherwise, so
            // the total row appears only when an order has both a sale and a return amount.
            setGone(R.id.vv_carsale_toatal_money, item.sale_money > 0 &&item.return_money>0)
            //销售单
            setText(R.id.tv_carsale_sn, item.order_sn)
            //客户
            getView<ValueView>(R.id.vv_carsale_client).text = item.user_name
            //日期
            getView<ValueView>(R.id.vv_carsale_time).text = item.create_time
            //是否显示销售金额
            if (item.sale_money == 0.0) {
                // Only an exact zero sale amount clears the value text and hides the receive
                // button. Any other amount, including a negative one, takes the else branch.
                getView<ValueView>(R.id.vv_carsale_salemoney).text = ""
                //收款按钮
                setGone(R.id.tv_carsale_receive, false)
            } else {
                // Default for the receive button once a sale amount exists: it shows only with the
                // CARSALE10010 permission. The VOID branch below keeps this value, while an
                // unmatched gather_status hides the button.
                setGone(R.id.tv_carsale_receive,PermissionUtils.hasPermission(PermissionConst.CARSALE10010))
                //收款状态
                getView<ValueView>(R.id.vv_carsale_salemoney).tv_title.text =
                    "销售金额：￥${MyUtils.moneyFormat(item.sale_money)}"
                // Each known gather_status sets a colour and a bracketed label on the value side
                // of the sale row: red for unpaid, grey for void and blue for the other states.
                if (item.gather_status == ReceiveMoneyEnum.NO.status) {
                    getView<ValueView>(R.id.vv_carsale_salemoney).tv_value.setTextColor(
                        mContext.resources.getColor(
                            R.color.color_ff6b5c
                        )
                    )
                    getView<ValueView>(R.id.vv_carsale_salemoney).text = "(未收款)"
                    setGone(R.id.tv_carsale_receive, PermissionUtils.hasPermission(PermissionConst.CARSALE10010))
                } else if (item.gather_status == ReceiveMoneyEnum.APPROVE.status) {
                    getView<ValueView>(R.id.vv_carsale_salemoney).tv_value.setTextColor(
                        mContext.resources.getColor(
                            R.color.color_4898fa
                        )
                    )
                    getView<ValueView>(R.id.vv_carsale_salemoney).text = "(收款待审核)"
                    setGone(R.id.tv_carsale_receive, PermissionUtils.hasPermission(PermissionConst.CARSALE10010))
                } else if (item.gather_status == ReceiveMoneyEnum.PARTRECEIVER.status) {
                    getView<ValueView>(R.id.vv_carsale_salemoney).tv_value.setTextColor(
                        mContext.resources.getColor(
                            R.color.color_4898fa
                        )
                    )
                    getView<ValueView>(R.id.vv_carsale_salemoney).text = "(部分收款)"
                    setGone(R.id.tv_carsale_receive, PermissionUtils.hasPermission(PermissionConst.CARSALE10010))
                } else if (item.gather_status == ReceiveMoneyEnum.RECEIVED.status) {
                    getView<ValueView>(R.id.vv_carsale_salemoney).tv_value.setTextColor(
                        mContext.resources.getColor(
                            R.color.color_4898fa
                        )
                    )
                    getView<ValueView>(R.id.vv_carsale_salemoney).text = "(已收款)"
                    setGone(R.id.tv_carsale_receive, PermissionUtils.hasPermission(PermissionConst.CARSALE10010))
                } else if (item.gather_status == ReceiveMoneyEnum.VOID.status) {
                    getView<ValueView>(R.id.vv_carsale_salemoney).tv_value.setTextColor(
                        mContext.resources.getColor(
                            R.color.color_999999
                        )
                    )
                    getView<ValueView>(R.id.vv_carsale_salemoney).text = "(收款作废)"
                } else {
                    // A gather_status that matches none of the enum values hides the receive
                    // button and leaves the value text and colour as the row last had them.
                    setGone(R.id.tv_carsale_receive, false)
                }
            }


            //是否显示退款金额
            if (item.return_money == 0.0) {
                getView<ValueView>(R.id.vv_carsale_returnmoney).text = ""
                setGone(R.id.tv_carsale_refund, false)
            } else {
                setGone(R.id.tv_carsale_refund,PermissionUtils.hasPermission(PermissionConst.CARSALE10013))
                //退款金额
                getView<ValueView>(R.id.vv_carsale_returnmoney).tv_title.text =
                    "退款金额：￥${MyUtils.moneyFormat(item.return_money)}"
                //退款状态
                if (item.refund_status == ReturnMoneyEnum.NO.status) {
                    getView<ValueView>(R.id.vv_carsale_returnmoney).tv_value.setTextColor(
                        mContext.resources.getColor(
                            R.color.color_ff6b5c
                        )
                    )
                    getView<ValueView>(R.id.vv_carsale_returnmoney).text = "(未退款)"
                    setGone(R.id.tv_carsale_refund, PermissionUtils.hasPermission(PermissionConst.CARSALE10013))
                } else if (item.refund_status == ReturnMoneyEnum.YES.status) {
                    getView<ValueView>(R.id.vv_carsale_returnmoney).tv_value.setTextColor(
                        mContext.resources.getColor(
                            R.color.color_4898fa
                        )
                    )
                    getView<ValueView>(R.id.vv_carsale_returnmoney).text = "(已退款)"
                    setGone(R.id.tv_carsale_refund, PermissionUtils.hasPermission(PermissionConst.CARSALE10013))
                }
            }

            //状态
            if (item.status == CarSaleStateEnum.NORMAL.status) {
                getView<TextView>(R.id.tv_carsale_status).setTextColor(mContext.resources.getColor(R.color.color_4898fa))
                getView<TextView>(R.id.tv_carsale_status).text = "正常"
                // Normal orders offer print but never delete.
                setGone(R.id.tv_carsale_del, false)
                setGone(R.id.tv_carsale_print, true)
            } else if (item.status == CarSaleStateEnum.INVALID.status) {
                getView<ValueView>(R.id.vv_carsale_salemoney).tv_value.setTextColor(
                    mContext.resources.getColor(
                        R.color.color_999999
                    )
                )
                getView<ValueView>(R.id.vv_carsale_returnmoney).tv_value.setTextColor(
                    mContext.resources.getColor(
                        R.color.color_999999
                    )
                )
                getView<TextView>(R.id.tv_carsale_status).setTextColor(mContext.resources.getColor(R.color.color_ff6b5c))
                getView<TextView>(R.id.tv_carsale_status).text = "已作废"
                // Delete is offered only for voided orders and only with the CARSALE10009
                // permission.
                setGone(R.id.tv_carsale_del, PermissionUtils.hasPermission(PermissionConst.CARSALE10009))
                setGone(R.id.tv_carsale_print, false)
                //隐藏打印、退款、收款按钮
                setGone(R.id.tv_carsale_refund, false)
                setGone(R.id.tv_carsale_receive, false)
            } else if (item.status == CarSaleStateEnum.DEL.status) {
            }

            //批量收款：待收金额与待退金额都大于0时显示
            val receivable = item.sale_money - item.receive_money-item.daishenhe
            val refundable = item.return_money - item.back_money
            setGone(R.id.tv_carsale_total_receive, receivable > 0 && refundable > 0)
            //订货单
            getView<ValueView>(R.id.vv_carsale_orderer).text = item.cust_name
            //设置按钮点击事件
            addOnClickListener(R.id.tv_carsale_del)
            addOnClickListener(R.id.tv_carsale_refund)
            addOnClickListener(R.id.tv_carsale_receive)
            addOnClickListener(R.id.tv_carsale_print)
            addOnClickListener(R.id.tv_carsale_total_receive)
        }

    }

}
