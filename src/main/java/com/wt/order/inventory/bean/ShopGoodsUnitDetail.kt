package com.wt.order.inventory.bean

/**
 * 库存列表里的 商品单位 bean
 */
data class ShopGoodsUnitDetail(
    var ex_factory: Double?=0.0,
    var good_num: Int?=0,
    var good_unit: String?="",
    var stock_money: Double?=0.0,
    var unit_default: String?="",
    var unit_sort: Int?=0
)
