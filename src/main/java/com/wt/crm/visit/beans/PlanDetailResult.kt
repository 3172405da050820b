/*
 * Holds the detail of one plan as plain data: title, content, times, department, customer and
 * not-visited counts, and four separate visit lists.
 */
package com.wt.crm.visit.beans

/**
 * Every property is a nullable var with a non-null default (empty list, empty string or 0), so the
 * no-argument constructor gives a fully filled object, though any field can still be set to null
 * later.
 */
data class PlanDetailResult(var attiveVisit: List<AttiveVisit>? = emptyList(),
                            var content: String? = "",
                            var cust_name: String? = "",
                            var cust_num: Int? = 0,
                            var department: String? = "",
                            var interval: Int? = 0,
                            var remind_type: Int? = 0,
                            var dead_time: String? = "",
                            var invalidVisit: List<InvalidVisit>? = emptyList(),
                            var leaveVisit: List<LeaveVisit>? = emptyList(),
                            var notVisit: List<NotVisit>? = emptyList(),
                            var not_visit_num: Int? = 0,
                            var plan_time: String? = "",
                            var title: String? = "",
                            var employee_id : String? = "")
