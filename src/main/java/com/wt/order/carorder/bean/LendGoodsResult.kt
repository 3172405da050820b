/*
 * Carries a lend or return request's summary for list rows; LendOperaParams sends these back for
 * actions on requests. Parcelled as JSON.
 */
package com.wt.order.carorder.bean

import com.wt.order.utils.JsonParcelable
import com.wt.order.utils.jsonCreator

/** A lend or return request in its list. */
data class LendGoodsResult(
    var id: Int? = 0,
    var sn: String? = "",
    var type: Int? = 1,
    var status: Int? = 0,
    var process: Int? = 0,
    var car_sn: String? = "",
    var warehouse_name: String? = "",
    var customer_name: String? = "",
    var lend_date: String? = "",
) : JsonParcelable {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<LendGoodsResult>()
    }
}
