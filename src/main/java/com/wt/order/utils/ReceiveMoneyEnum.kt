package com.wt.order.utils

/** Collection state of a van-sale order's sales (gather_status). */
enum class ReceiveMoneyEnum(var status: Int) {
    NO(0),//未收款
    APPROVE(1),//收款待审核
    PARTRECEIVER(2),//部分收款
    RECEIVED(3),//已收款
    VOID(-1),//作废
}
