/*
 * Wraps a VisitDetailResult that defaults to a new instance, so result starts non-null.
 */
package com.wt.crm.visit.beans

data class VisitDetailBean(
    var result: VisitDetailResult? = VisitDetailResult()
)
