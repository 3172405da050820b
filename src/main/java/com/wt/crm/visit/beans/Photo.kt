/*
 * Mutable record of a customer photo entry; every field has a default, so an instance can be built
 * with no arguments.
 */
package com.wt.crm.visit.beans

data class Photo(
    var add_time: String = "",
    var competitive: String = "",
    var cust_address: String = "",
    var cust_id: Int? = 0,
    var cust_name: String = "",
    var end: String = "",
    var id: Int? = 0,
    var pile_head: String = "",
    var products: String = "",
    var remarks: String = "",
    var shelves: String = "",
    var special_frame:String=""
)
