/*
 * Holds a nullable list of CarSaleListResult that defaults to an empty list, not null.
 */
package com.wt.order.carorder.bean

data class CarSaleListBean(
    var result: List<CarSaleListResult>? = emptyList(),
)
