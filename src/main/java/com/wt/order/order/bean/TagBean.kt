package com.wt.order.order.bean

/** The company's goods tags. */
data class TagBean(
    var result: List<TagResult>? = emptyList(),
)
