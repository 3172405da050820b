/*
 * Tag id and name pair, parcelled as one JSON string so that picked tags can be passed in an
 * Intent.
 */
package com.wt.order.order.bean

import com.wt.order.utils.JsonParcelable
import com.wt.order.utils.jsonCreator

/** A tag picked for a product, with its name. */
data class SelectedTag(
    var tag_id: Int? = 0,
    var tag_name: String? = "",
) : JsonParcelable {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<SelectedTag>()
    }
}
