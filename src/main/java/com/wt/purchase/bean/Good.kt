package com.wt.purchase.bean

/**
 * A line of a new purchase return: the good, the order line it comes from, and the count returned.
 */
data class Good(
    var goods_id: String? = null,
    var id: String? = null,
    var goods_name: String? = null,
    var unit_name: String? = null,
    var number: String? = null
)
