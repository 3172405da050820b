/*
 * Holds one CarSaleDetailResult, which defaults to a new instance rather than null.
 */
package com.wt.order.carorder.bean

data class CarSaleDetailBean(
    var result: CarSaleDetailResult? = CarSaleDetailResult(),
)
