/*
 * Holds a CarCntResult list and total; both default to empty or zero.
 */
package com.wt.order.carorder.bean

data class CarCntListBean(var result: List<CarCntResult>? = emptyList(), var total: Int? = 0)
