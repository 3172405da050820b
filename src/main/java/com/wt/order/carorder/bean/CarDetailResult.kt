/*
 * Holds one goods line of a car record: its IDs, goods name, barcode, picture, counts with
 * matching display strings, and units.
 */
package com.wt.order.carorder.bean

/**
 * Every field is nullable and has a default, so the class can be built with no arguments.
 */
data class CarDetailResult(
    var car_id: Int? = 0,
    var car_sn: String? = "",
    var company_id: Int? = 0,
    var create_time: String? = "",
    var current_cnt: Int? = 0,
    var current_cnt_str: String? = "",
    var goods_barcode: String? = "",
    var goods_id: Int? = 0,
    var goods_name: String? = "",
    var goods_num: Int? = 0,
    var id: Int? = 0,
    var minunit: String? = "",
    var num_str: String? = "",
    var pic_url: String? = "",
    var relate_sn: String? = "",
    var sn: String? = "",
    var type: Int? = 0,
    var unit: String? = ""
)
