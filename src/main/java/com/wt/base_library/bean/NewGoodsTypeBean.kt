/*
 * Wraps a single category result, which defaults to an empty GoodsTypeResult.
 */
package com.wt.base_library.bean

data class NewGoodsTypeBean(
    var result: GoodsTypeResult? = GoodsTypeResult()
)
