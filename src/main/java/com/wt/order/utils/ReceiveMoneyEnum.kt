/*
 * Names the collection states of a van-sale order. Each state takes its code from
 * ReceiverStateEnum, so the two enums always share the same numbers.
 */
package com.wt.order.utils

/** Collection state of a van-sale order's sales (gather_status), with the codes of ReceiverStateEnum. */
enum class ReceiveMoneyEnum(var status: Int) {
    NO(ReceiverStateEnum.NO.status),//未收款
    APPROVE(ReceiverStateEnum.APPROVE.status),//收款待审核
    PARTRECEIVER(ReceiverStateEnum.PART.status),//部分收款
    RECEIVED(ReceiverStateEnum.HAVE.status),//已收款
    VOID(ReceiverStateEnum.INVALID.status),//作废
}
