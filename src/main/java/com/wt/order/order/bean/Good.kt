/*
 * Holds the product fields of a new or edited product, ready for JSON. Ids such as brand_id and
 * category_id default to null, and prices such as prime_cost and cost_price are strings. The
 * product is parcelled as JSON so it can pass between screens.
 */
package com.wt.order.order.bean

import com.wt.order.utils.JsonParcelable
import com.wt.order.utils.jsonCreator

/**
 * The product part of NewGoodsParams (新增/修改商品): prices are sent as the entered text.
 */
data class Good(
    var goods_name: String? = "",
    var goods_barcode: String? = "",
    var brand_id: Int? = null,
    var brand_name: String? = "",
    var category_id: Int? = null,
    var category_links: String? = "",
    var net_weight: String? = "",
    var prime_cost: String? = null,
    var ex_factory: String? = "",
    var cost_price: String? = null,
    var market_price: String? = "",
    var weight: String? = "",
    var status: Int? = 1,
    var goods_desc: String? = "",
    var goods_tags: List<String>? = emptyList(),
    var goods_group: String? = null,
    var unit_id: String? = null,
) : JsonParcelable {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<Good>()
    }
}
