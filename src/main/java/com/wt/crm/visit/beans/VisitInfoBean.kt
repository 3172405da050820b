/*
 * Wraps a single Result, which defaults to a new empty instance.
 */
package com.wt.crm.visit.beans

data class VisitInfoBean(
    var result: Result? = Result()
)
