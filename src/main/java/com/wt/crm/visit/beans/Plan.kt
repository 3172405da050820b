/*
 * Mutable plan record where every field is nullable but starts non-null; cust_address starts as a
 * plain Any object rather than text.
 */
package com.wt.crm.visit.beans

data class Plan(
    var contact: String? = "",
    var content: String? = "",
    var cust_address: Any? = Any(),
    var cust_name: String? = "",
    var dead_time: String? = "",
    var employee_name: String? = "",
    var interval: Int? = 0,
    var is_leave: Int? = 0,
    var master_plan_id: Int? = 0,
    var mobile_phone: String? = "",
    var plan_id: Int? = 0,
    var remind_type: Int? = 0,
    var signin_time: String? = "",
    var title: String? = ""
)
