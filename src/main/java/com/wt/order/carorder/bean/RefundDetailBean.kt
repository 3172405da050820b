/*
 * Wraps a refund detail list; result starts empty but is nullable.
 */
package com.wt.order.carorder.bean

data class RefundDetailBean(
    var result:List<RefundDetailResult>? = emptyList()
)
