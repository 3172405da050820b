/*
 * Maps van-sale order states to the server's codes; void and deleted orders have negative codes.
 */
package com.wt.order.utils

/** A van-sale order's state. */
enum class CarSaleStateEnum(var status: Int) {
    NORMAL(1),//正常
    INVALID(-1),//作废
    DEL(-2),//删除
}
