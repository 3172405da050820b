/*
 * Flat data record of warehouse fields: every property is nullable and mutable, numeric ones
 * default to zero and text ones default to empty strings.
 */
package com.wt.order.carorder.bean

data class WareHouseResult(
    var city: Int? = 0,
    var company_id: Int? = 0,
    var customer_id: Int? = 0,
    var defailt_send: Int?=0,
    var district: Int? = 0,
    var province: Int? = 0,
    var warehouse_address: String? ="",
    var warehouse_id: Int? = 0,
    var warehouse_name: String?="",
    var warehouse_number: String?="",
    var warehouse_status: Int? = 0
)
