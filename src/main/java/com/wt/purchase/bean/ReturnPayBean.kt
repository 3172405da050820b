package com.wt.purchase.bean

/**
 * The refund record of a purchase return (appPurchaseReturn/getPurchaseReturnRecordList).
 */
data class ReturnPayBean(
    var id: Int? = null, var return_order_id: Int? = null, var real_return: Double? = null, var serial_number: String? = null,
    var return_way: String? = null, var account: String? = null, var create_time: String? = null
)
