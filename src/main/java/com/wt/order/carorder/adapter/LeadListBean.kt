/*
 * Holds a list of LeadListResult entries and a total count, defaulting to an empty list and zero.
 */
package com.wt.order.carorder.adapter

data class LeadListBean(
    var result: List<LeadListResult>? = listOf(),
    var total: Int? = 0
)
