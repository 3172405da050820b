/*
 * Wraps the unit list; each UnitData pairs an id with a name.
 */
package com.wt.purchase.bean

/**
 * The units of measure (brand/getUnit).
 */
data class UnitBean(var data: List<UnitData> = emptyList()) {
    data class UnitData(var id: Int? = null, var unit_name: String = "")
}
