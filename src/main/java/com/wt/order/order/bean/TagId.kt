/*
 * Tag reference sent with a product: type defaults to 1 and tag_id to 0; parcelled as JSON.
 */
package com.wt.order.order.bean

import com.wt.order.utils.JsonParcelable
import com.wt.order.utils.jsonCreator

/** A tag picked for a product, by id. */
data class TagId(
    var type: Int? = 1,
    var tag_id: Int? = 0,
) : JsonParcelable {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<TagId>()
    }
}
