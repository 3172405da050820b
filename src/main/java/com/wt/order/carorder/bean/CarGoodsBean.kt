/*
 * Groups a list of car goods results with stock counts and a total.
 */
package com.wt.order.carorder.bean

data class CarGoodsBean(
    var car_stock: Int? = 0,
    var result: List<CarGoodsResult>? = listOf(),
    var stock_process: Int? = 0,
    var total: Int? = 0
)
