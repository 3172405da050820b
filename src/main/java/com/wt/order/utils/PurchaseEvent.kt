package com.wt.order.utils

/**
 * id holds a code "1" to "4" naming a payment page.
 */
data class PurchaseEvent(
    var id: String? = null//1:付款详情
//    2:付款凭证
//    3:付款清单
//    4:采购明细
)
