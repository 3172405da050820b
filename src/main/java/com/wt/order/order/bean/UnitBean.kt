/*
 * Wraps a nullable list of unit entries, empty by default.
 */
package com.wt.order.order.bean

data class UnitBean(
    var `data`: List<UnitBeanData>? = emptyList()
)
