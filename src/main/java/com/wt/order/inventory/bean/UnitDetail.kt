/*
 * Holds one unit's stock figures with the same fields as ShopGoodsUnitDetail, but ex_factory and
 * stock_money are whole numbers.
 */
package com.wt.order.inventory.bean

data class UnitDetail(
    var ex_factory: Int?=0,
    var good_num: Int?=0,
    var good_unit: String?="",
    var stock_money: Int?=0,
    var unit_default: String?="",
    var unit_sort: Int?=0
)
