/*
 * Holds one visit sign-in record as mutable, nullable fields: customer, employee, start and leave
 * times, coordinates, distances and linked tasks.
 */
package com.wt.crm.visit.beans

/**
 * Every parameter has a default, so a no-argument instance can be built. Equality covers all
 * fields, but customer_id defaults to a fresh Any(), so two default-built records compare unequal.
 * Fields are var, so mutating a record changes its hashCode while it sits in a hash-based
 * collection.
 */
data class VisitDetailRecord(
        var activity_id: Int? = 0,
        //开始位置
        var address: String? = "",
        var arrive_distance: Double? = 0.0,
        var company_id: Int? = 0,
        //相关联系人
        var contact: String? = "",
        //开始时间
        var create_time: String? = "",
        var cust_address: String? = "",
        //客户名称
        var cust_name: String? = "",
        //客户ID
        var customer_id: Any? = Any(),
        var dxorder_id: Int? = 0,
        var employee_id: Int? = 0,
        //签到人
        var employee_name: String? = "",
        var goodshop_id: Int? = 0,
        //签到ID
        var id: Int? = 0,
        var is_leave: Int? = 0,
        var lat: String? = "",
        var leave_distance: Double? = 0.0,
        //离开时间
        var leave_time: String? = "",
        var lng: String? = "",
        var mobile_phone: String? = "",
        var money_id: Int? = 0,
        var photo_id: Int? = 0,
        var pic: String? = "",
        var plan_id: Int? = 0,
        var relate: String? = "",
        var remark: String? = "",
        //签到摘要
        var signin_sum: String? = "",
        //逗留时长
        var stay_time: String? = "",
        var stock_id: Int? = 0,
        var task: List<Task>? = listOf(),
        var user_sn: String? = ""
)
