/*
 * Wraps a list of Data records, defaulting to an empty list.
 */
package com.wt.crm.visit.beans

data class VisitRecordBean(
    val result: List<Data>? = emptyList()
)
