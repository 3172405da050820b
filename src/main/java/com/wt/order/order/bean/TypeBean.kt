package com.wt.order.order.bean

/** The categories of one level, or those a search finds. */
data class TypeBean(
    var result: List<TypeBeanResult>? = emptyList(),
)
