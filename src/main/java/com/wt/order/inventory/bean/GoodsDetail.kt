/*
 * Holds one goods item and its per-unit breakdown in unitDetails, which defaults to an empty list.
 */
package com.wt.order.inventory.bean

data class GoodsDetail(
    var ex_factory: Double? = 0.0,
    var good_id: Int? = 0,
    var goods_barcode: String? = "",
    var goods_name: String? = "",
    var pic_url: String? = "",
    var record_sn: String? = "",
    var unitDetails: List<UnitDetail>? = listOf()
)
