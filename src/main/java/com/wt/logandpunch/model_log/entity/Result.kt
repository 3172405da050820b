/*
 * Pairs a list of LowerCount entries with one TotalCount; either may be null.
 */
package com.wt.logandpunch.model_log.entity

data class Result(
    val lowerCount: List<LowerCount>?,
    val totalCount: TotalCount?
)
