package com.wt.crm.visit.beans

/**
 * One client of a visit plan as it is submitted (VisitPlanParams.custList): the client's id and its
 * place in the plan's visiting order, from 0.
 */
data class VisitPlanCustomer(
    var cust_id: Int = 0,
    var sort: Int = 0
)
