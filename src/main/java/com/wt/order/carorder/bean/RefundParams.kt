/*
 * Wraps one nullable TdParam, which defaults to a newly built TdParam().
 */
package com.wt.order.carorder.bean

data class RefundParams(
        var tdParam: TdParam? = TdParam()
)
