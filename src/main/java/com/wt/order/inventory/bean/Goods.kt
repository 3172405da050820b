/*
 * Plain mutable holder for one goods record: name, barcode, pictures, unit, quantity and money
 * values.
 */
package com.wt.order.inventory.bean

/**
 * Every field is nullable but defaults to zero or empty.
 */
data class Goods(
    var ex_factory: Double? = 0.0,
    var good_num: Int? = 0,
    var good_unit: String? = "",
    var goods_barcode: String? = "",
    var goods_name: String? = "",
    var id: Int? = 0,
    var pic_url: String? = "",
    var record_pic: String? = "",
    var record_sn: String? = "",
    var remarks: String? = "",
    var stock_money: Double? = 0.0,
    var unit_default: String? = "",
    var unit_sort: Int? = 0
)
