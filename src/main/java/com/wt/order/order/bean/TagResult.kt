/*
 * One tag from the company's tag list, by id and name; not parcelable.
 */
package com.wt.order.order.bean

data class TagResult(
    var tag_id: Int? = 0,
    var tag_name: String? = "",
)
