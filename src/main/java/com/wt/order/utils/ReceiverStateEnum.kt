/*
 * Pairs each collection status code with its display text; the void state uses -1.
 */
package com.wt.order.utils

enum class ReceiverStateEnum(var status: Int, var str: String) {
//      --收款状态
    NO(1,"未收款"),                  //未收款
    APPROVE(2,"收款待审核"),       //收款待审核
    PART(3,"部分收款"),               //部分收款
    HAVE(4,"已收款"),                 //已收款
    INVALID(-1,"收款作废"),
}
