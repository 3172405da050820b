/*
 * Carries one van-sale order row from the list API. status and gather_status are integer codes
 * with the values of CarSaleStateEnum and ReceiveMoneyEnum. The row is parcelled as JSON so it can
 * go in an Intent, as CarSaleDoneActivity does.
 */
package com.wt.order.carorder.bean

import com.wt.order.utils.JsonParcelable
import com.wt.order.utils.jsonCreator

/** A van-sale order in the list (车销单): its amounts and its order, payment and refund states. */
data class CarSaleListResult(
    var id: Int = 0,
    var order_sn: String = "",
    var return_sn: String? = "",
    var user_name: String? = "",
    var cust_name: String? = "",
    var create_time: String? = "",
    var status: Int = 0,
    var gather_status: Int = 0,
    var refund_status: Int = 0,
    var sale_money: Double = 0.0,
    var return_money: Double = 0.0,
    var receive_money: Double = 0.0,
    var back_money: Double = 0.0,
    var daishenhe: Double = 0.0,
    var imgShareUrl: String? = "",
    var share_type: Int = 0,
) : JsonParcelable {
    /**
     * Android reads this static CREATOR when it rebuilds the row from a parcel.
     */
    companion object {
        @JvmField
        val CREATOR = jsonCreator<CarSaleListResult>()
    }
}
