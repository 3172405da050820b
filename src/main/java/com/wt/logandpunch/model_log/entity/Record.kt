/*
 * One record entry; time is typed Any?, so its form is unchecked.
 */
package com.wt.logandpunch.model_log.entity

data class Record(
    val status: Int?,
    val status_name: String?,
    val time: Any?,
    val type: String?
)
