/*
 * Holds one payment or refund row of a van-sale order. amount is never null and defaults to 0.0,
 * while receiveMoney and waitMoney are nullable. The row is parcelled as a single JSON string.
 */
package com.wt.order.carorder.bean

import com.wt.order.utils.JsonParcelable
import com.wt.order.utils.jsonCreator

/** A payment or refund recorded against a van-sale order. */
data class PayRecordResult(
    var id: Int? = 0,
    var relate_sn: String? = "",
    var serial_number: String? = "",
    var amount: Double = 0.0,
    var pay_kind: Int? = 0,
    var pay_status: Int? = 0,
    var pay_number: String? = "",
    var rc_number: String? = "",
    var remark: String? = "",
    var moneys_annex: String? = "",
    var create_time: String? = "",
    var receiveMoney: Double? = 0.0,
    var waitMoney: Double? = 0.0,
) : JsonParcelable {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<PayRecordResult>()
    }
}
