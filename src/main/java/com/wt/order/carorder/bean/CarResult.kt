/*
 * Holds one car record: customer, status, and create and update times stored as Long.
 */
package com.wt.order.carorder.bean

data class CarResult(
    var carNum: String? = "",
    var carSn: String? = "",
    var companyId: Int? = 0,
    var createTime: Long? = 0,
    var custName: String? = "",
    var customerId: Int? = 0,
    var id: Int? = 0,
    var status: Int? = 0,
    var updateTime: Long? = 0
)
