/*
 * Each constant carries its integer code in status, which is mutable.
 */
package com.wt.order.utils

/** Refund state of a van-sale order's returns (refund_status). */
enum class ReturnMoneyEnum(var status: Int) {
    NO(1),//未退款
    YES(2),//已退款
}
