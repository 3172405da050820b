/*
 * Per-customer status tallies plus name, department and picture; every field is nullable, so any
 * count may be absent.
 */
package com.wt.logandpunch.model_log.entity

data class TotalCount(
    val absenteeism_num: Int?,
    val cust_name: String?,
    val customer_id: Int?,
    val department: String?,
    val head_pic: String?,
    val lack_num: Int?,
    val late_num: Int?,
    val leave_num: Int?,
    val normal_num: Int?,
    val out_num: Int?
)
