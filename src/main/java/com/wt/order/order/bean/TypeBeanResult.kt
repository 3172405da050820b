/*
 * One category with its id, name and path, parcelled as a single JSON string so it can be passed
 * in an Intent.
 */
package com.wt.order.order.bean

import com.wt.order.utils.JsonParcelable
import com.wt.order.utils.jsonCreator

/** A goods category; category_links is its path, e.g. "食品>饮料". */
data class TypeBeanResult(
    var category_id: Int? = 0,
    var category_name: String? = "",
    var category_links: String? = "",
) : JsonParcelable {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<TypeBeanResult>()
    }
}
