/*
 * Holds one van-stock line as read from the server, parcelled as JSON so it can travel in an
 * Intent. The _str fields carry the counts already written out by unit.
 */
package com.wt.order.carorder.bean

import com.wt.order.utils.JsonParcelable
import com.wt.order.utils.jsonCreator

/** One product in a van's stock (车存): its current and locked counts, in words per unit. */
data class CarCntResult(
    var goods_id: Int? = 0,
    var goods_name: String? = "",
    var goods_barcode: String? = "",
    var pic_url: String? = "",
    var unit: String? = "",
    var minunit: String? = "",
    var car_id: Int? = 0,
    var car_sn: String? = "",
    var current_cnt: Int? = 0,
    var current_cnt_str: String? = "",
    var lock_cnt: Int? = 0,
    var lock_cnt_str: String? = "",
) : JsonParcelable {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<CarCntResult>()
    }
}
