/*
 * Wrapper around one PlanDetailResult, which starts as a newly built default instance.
 */
package com.wt.crm.visit.beans

data class PlanDetailBean(
    var result: PlanDetailResult = PlanDetailResult()
)
