/*
 * Holds one day's date string, its weekday number and its records.
 */
package com.wt.logandpunch.model_log.entity

data class PunchDetailBeanResult(
    val curr_date: String?,
    val record: List<Record?>?,
    val weekday: Int?
)
