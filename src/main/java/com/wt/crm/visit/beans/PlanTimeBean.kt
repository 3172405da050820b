/*
 * Holds six nullable fields, each defaulting to zero or an empty string, so it can be built
 * without arguments.
 */
package com.wt.crm.visit.beans

data class PlanTimeBean (
        var cust_num: Int? = 0,
        var end_time: String? = "",
        var id: Int? = 0,
        var not_visit_num: Int? = 0,
        var start_time: String? = "",
        var title: String? = ""
)
