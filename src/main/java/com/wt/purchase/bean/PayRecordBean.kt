/*
 * Holds a list of payment records plus the paid and total amounts, each nullable and defaulting to
 * null.
 */
package com.wt.purchase.bean

data class PayRecordBean(
    //支付记录
    var list : List<OrderPayBean> ?= null,
    //已支付
    var paied_cost : Double ?= null,
    //总金额
    var total_cost : Double ?= null
)
