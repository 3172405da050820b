/*
 * Holds mutable query fields with defaults; as a data class it gets value equality, copy and
 * toString.
 */
package com.wt.order.carorder.bean

/**
 * Only limit is non-nullable and starts at 20; page and type start at 0, and the strings start
 * empty.
 */
data class LendParams(
        var car_id: String? = "",
        var car_name: String? = "",
        var customer_id: String? = "",
        var customer_name: String? = "",
        var lend_date: String? = "",
        var start_time:String? = "",
        var end_time: String? = "",
        var limit:Int=20,
        var page: Int?=0,
        var sn: String? = "",
        var status: String? = "",
        var stats_name: String? = "",
        var type: Int? = 0,
        var warehouse_id: String? = ""
)
