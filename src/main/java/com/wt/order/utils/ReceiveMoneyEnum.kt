package com.wt.order.utils

/** Collection state of a van-sale order's sales (gather_status), numbered as ReceiverStateEnum. */
enum class ReceiveMoneyEnum(var status: Int) {
    NO(1),//未收款
    APPROVE(2),//收款待审核
    PARTRECEIVER(3),//部分收款
    RECEIVED(4),//已收款
    VOID(-1),//作废
}
