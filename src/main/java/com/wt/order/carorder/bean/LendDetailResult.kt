/*
 * Holds the full detail of one lend or return request, with its goods, as read from the server.
 * NewReturnGoodsActivity takes it as "data" to fill in an edit and copies lendGoodsList into
 * CarGoodsUtil.goodslist.
 */
package com.wt.order.carorder.bean

import com.wt.order.utils.JsonParcelable
import com.wt.order.utils.jsonCreator

/** A request to load goods onto the van (type 1, 借货) or return them (type 2, 还货), with its goods. */
data class LendDetailResult(
    var id: Int? = 0,
    var sn: String? = "",
    var type: Int? = 1,
    var status: Int? = 0,
    var process: Int? = 0,
    var car_id: Int? = 0,
    var car_sn: String? = "",
    var warehouse_id: Int? = 0,
    var warehouse_name: String? = "",
    var customer_name: String? = "",
    var lend_date: String? = "",
    var remark: String? = "",
    var create_time: String? = "",
    var cancel_info: String? = "",
    var goods_sum: Int? = 0,
    var lendGoodsList: MutableList<CarGoodsResult>? = mutableListOf(),
) : JsonParcelable {
    /**
     * Unparcels by decoding the JSON string that JsonParcelable wrote.
     */
    companion object {
        @JvmField
        val CREATOR = jsonCreator<LendDetailResult>()
    }
}
