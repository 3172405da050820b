/*
 * Carries the id and name of a product's only unit, both as text, parcelled as a single JSON
 * string.
 */
package com.wt.order.order.bean

import com.wt.order.utils.JsonParcelable
import com.wt.order.utils.jsonCreator

/** The single unit of a product that has no packing units. */
data class UnitParamsUnit(
    var unit_id_min: String? = "",
    var unit_name_min: String? = "",
) : JsonParcelable {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<UnitParamsUnit>()
    }
}
