/*
 * Holds a nullable, mutable list of GoodsTypeResult entries, empty by default.
 */
package com.wt.base_library.bean

data class GoodsTypeBean(
    var result: MutableList<GoodsTypeResult>? = mutableListOf(),
)
