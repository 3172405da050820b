package com.wt.order.carorder.bean

/** A page of a product's in and out movements on the vans. */
data class CarDetailBean(
    var result: List<CarDetailResult>? = emptyList(),
)
