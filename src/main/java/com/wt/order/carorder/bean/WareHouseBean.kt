/*
 * Wraps a nullable list of WareHouseResult entries, which defaults to an empty read-only list.
 */
package com.wt.order.carorder.bean

data class WareHouseBean(
    var result: List<WareHouseResult>? = listOf()
)
