package com.wt.order.carorder.bean

/**
 * An action on lend or return requests (出库, 开票, 入库, 作废, 撤回, 删除): the requests, their new
 * status, the request type and a void reason.
 */
data class LendOperaParams(
    var list: MutableList<LendGoodsResult>? = mutableListOf(),
    var status: Int? = null,
    var type: Int? = null,
    var cancel_info: String? = null,
)
