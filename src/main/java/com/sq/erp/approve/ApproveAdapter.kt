/*
 * Binds each approval record to one list row, with a status-coloured progress text, applicant,
 * apply date and client name, then a title and detail line picked by apply_kind. BaseQuickAdapter
 * calls convert for every row it shows. The type field decides whether the applicant line appears,
 * and convert reads it on each bind, so set it before the data is bound.
 */
package com.sq.erp.approve

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sq.erp.R
import com.sq.erp.approve.model.ApproveBean
import com.wt.base_library.view.ValueView

class ApproveAdapter : BaseQuickAdapter<ApproveBean, BaseViewHolder>(R.layout.item_approve) {
    /**
     * Only 1 hides the applicant line (setGone with false means GONE); every other value shows it.
     */
    var type = 0

    override fun convert(helper: BaseViewHolder?, item: ApproveBean?) {
        item?.let {
            // The status text is compared exactly: only that one string gets the alert colour, and
            // every other status, empty included, gets colorAccent.
            if (item.status != "审批未通过") {
                helper?.setTextColor(R.id.tv_approveitem_processvalue, mContext.resources.getColor(R.color.colorAccent))
            } else {
                helper?.setTextColor(R.id.tv_approveitem_processvalue, mContext.resources.getColor(R.color.color_ff6b5c))
            }
            helper?.setText(R.id.tv_approveitem_processvalue, item.talk)
            helper?.setText(R.id.tv_approveitem_person, "申请人：${item.cust_name}")
            // Both branches set visibility because rows are recycled, and a row left hidden by an
            // earlier item would otherwise stay hidden.
            if (type == 1) {
                helper?.setGone(R.id.tv_approveitem_person, false)
            }else{
                helper?.setGone(R.id.tv_approveitem_person, true)
            }
            helper?.setText(R.id.tv_approveitem_time, "申请日期：${item.apply_time}")
            // The account-type line is hidden by default on every bind, and only kinds 5 and 6
            // show it again, so a recycled row never keeps it.
            helper?.setGone(R.id.tv_approveitem_accounttype, false)

            helper?.getView<ValueView>(R.id.vv_client_name)?.setText(item.cust_username)
            when (item.apply_kind) {
                0 -> {
                    // Shows the part after the first ">": "A>B" gives "B", "A>B>C" gives "B", and
                    // a value with no ">" is shown whole.
                    val typeStr = item.apply_type.split(">")
                    helper?.setText(R.id.tv_approve_name, if (typeStr.size > 1) typeStr[1] else typeStr[0])
                    helper?.setText(R.id.tv_approveitem_detail, "申请金额：${item.apply_money}元(${item.apply_type})")

                }
                1 -> {
                    val typeStr = item.apply_type.split(">")
                    helper?.setText(R.id.tv_approve_name, if (typeStr.size > 1) typeStr[1] else typeStr[0])
                    helper?.setText(R.id.tv_approveitem_detail, "申请商品：${item.goods_num}个商品，成本总金额${item.goods_money}元")

                }
                2 -> {
                    helper?.setText(R.id.tv_approve_name, item.apply_name)
                    helper?.setText(R.id.tv_approveitem_detail, "请假时间：${item.timelong}天")

                }
                3 -> {
                    helper?.setText(R.id.tv_approve_name, item.apply_name)
                    helper?.setText(R.id.tv_approveitem_detail, "出差天数：${item.business_timelong}天")
                }
                4 -> {
                    helper?.setText(R.id.tv_approve_name, item.apply_name)
                    // out_timelong is in minutes
                    val hour = if (item.out_timelong.toInt() / 60 == 0) {
                        ""
                    } else {
                        (item.out_timelong.toInt() / 60).toString() + "小时"
                    }
                    val minute = if (item.out_timelong.toInt() % 60 == 0) {
                        ""
                    } else {
                        (item.out_timelong.toInt() % 60).toString()+"分"
                    }
                    helper?.setText(R.id.tv_approveitem_detail, "外出时长：$hour$minute")
                }
                5 -> {
                    helper?.setText(R.id.tv_approve_name, item.apply_name)
                    helper?.setGone(R.id.tv_approveitem_accounttype, true)
                    helper?.setText(R.id.tv_approveitem_accounttype, "报销类型：${item.reimbuse_type}")
                    helper?.setText(R.id.tv_approveitem_detail, "报销金额：${item.reimbuse_money}")
                }
                6 -> {
                    helper?.setText(R.id.tv_approve_name, item.apply_name)
                    helper?.setGone(R.id.tv_approveitem_accounttype, true)
                    helper?.setText(R.id.tv_approveitem_accounttype, "活动名称：${item.activity_name}")
                    helper?.setText(R.id.tv_approveitem_detail, "申请金额：${item.activity_money}元")
                }
                else -> {}
            }

        }
    }
}
