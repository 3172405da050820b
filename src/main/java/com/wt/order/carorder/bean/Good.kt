/*
 * One goods line: id, quantity and remark, defaulting to 0, 0 and empty.
 */
package com.wt.order.carorder.bean

data class Good(
        var goods_id: Int? = 0,
        var num: Long? = 0,
        var remark: String? = "",
)
