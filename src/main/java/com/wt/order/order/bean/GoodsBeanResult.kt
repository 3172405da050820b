/*
 * Holds one goods record as mutable properties: ids, names, brand and category, several price
 * tiers, unit names and counts, weights, status and timestamps, plus a non-null isCheck flag.
 */
package com.wt.order.order.bean

/**
 * Every property has a default, so a no-argument instance works, but all except isCheck are
 * nullable and may still be set to null.
 */
data class GoodsBeanResult(
    var brand_name: String? = "",
    var category_name: String? = "",
    var cost_price: Double? = 0.0,
    var create_time: String? = "",
    var currnet_cnt: Int? = 0,
    var ex_factory:Double? = 0.0,
    var goods_barcode: String? = "",
    var goods_id: Int? = 0,
    var goods_name: String? = "",
    var goods_sn: String? = "",
    var goods_tags: String? = "",
    var market_price: Double? = 0.0,
    var minimum: Int? = 0,
    var net_weight: String? = "",
    var one_price: Double? = 0.0,
    var pic_url: String? = "",
    var prime_cost: Double? = 0.0,
    var status: String? = "",
    var three_price: Double? = 0.0,
    var two_price: Double? = 0.0,
    var unit_name_min: String? = "",
    var unit_name_one: String? = "",
    var unit_name_two: String? = "",
    var unit_num_one: String? = "",
    var unit_num_two: String? = "",
    var update_time: String? = "",
    var weight: Double? = 0.0,

    var isCheck:Boolean = false
)
