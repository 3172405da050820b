package com.wt.order.carorder.bean

/** A page of lend or return requests. */
data class LendGoodsBean(
    var result: List<LendGoodsResult>? = emptyList(),
)
