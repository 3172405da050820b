package com.wt.order.order.bean

/** A page of the goods list. */
data class GoodsBean(
    var result: List<GoodsBeanResult>? = emptyList(),
)
