/*
 * A titled group with a status code and a list of BasePlanBean entries that stays null until set.
 */
package com.wt.crm.visit.beans

data class PlanBean(
    var title: String = "",
    var status: Int = 0,
    var list: MutableList<BasePlanBean>?=null
)
