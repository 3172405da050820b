/*
 * Holds one visit record as a mutable data class. Every property is a nullable var with a default,
 * so it can be built with no arguments and filled in later.
 */
package com.wt.crm.visit.beans

/**
 * Most defaults are empty strings or zero, but leave_distance and leave_time start as null.
 * Equality, hashCode and copy use every property.
 */
data class Data(
    var address: String? = "",
    var arrive_distance: Double? = 0.0,
    var company_id: Int? = 0,
    var create_time: Long? = 0,
    var cust_name: String? = "",
    var customer_id: String? = "",
    var employee_id: Int? = 0,
    var employee_name: String? = "",
    var id: Int? = 0,
    var lat: String? = "",
    var leave_distance: Double? = null,
    var leave_time: Long? = null,
    var lng: String? = "",
    var pic: String? = "",
    var recorddate: String? = "",
    var relate: String? = "",
    var remark: String? = "",
    var signin_sum: String? = "",
    var user_sn: String? = "",
    var money_id: Int? = 0,
    var photo_id: Int? = 0,
    var stock_id: Int? = 0,
    var dxorder_id: Int? = 0,
    var goodshop_id: Int? = 0,
    var activity_id: Int? = 0,
    var is_plan: Int? = 0
)
