/*
 * Holds a CarResult list and total; both default to empty or zero.
 */
package com.wt.order.carorder.bean

data class CarBean(var result: List<CarResult>? = emptyList(), var total: Int? = 0)
