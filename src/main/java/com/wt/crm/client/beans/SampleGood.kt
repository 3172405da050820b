/*
 * Holds one goods line with pricing, quantity and weight fields; every property is nullable yet
 * defaults to zero or empty text.
 */
package com.wt.crm.client.beans

data class SampleGood(
        var cust_id: Int? = 0,
        var goods_barcode: String? = "",
        var goods_id: Int? = 0,
        var goods_name: String? = "",
        var goods_pic_url: String? = "",
        var goods_sn: String? = "",
        var money: Double? = 0.0,
        var order_price: Double? = 0.0,
        var order_sum: Int? = 0,
        var order_unit: String? = "",
        var unitnum: Int? = 0,
        var weight_sum: Double? = 0.0
)
