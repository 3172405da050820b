/*
 * Its string fields default to empty strings, and unitList starts as an empty list of
 * string-to-string maps.
 */
package com.wt.order.carorder.bean

data class CarSaleGood(
    var goods_id: String? = "",
    var money: String? = "",
    var num: String? = "",
    var price: String? = "",
    var goodstype: String? = "",
    var parent_gid: String? = "",
    var unitList: MutableList<HashMap<String, String>> = ArrayList(),
)
