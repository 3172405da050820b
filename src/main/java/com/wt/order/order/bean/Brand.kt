/*
 * Holds one brand record as a data class; every field is nullable and defaults to zero or an empty
 * string.
 */
package com.wt.order.order.bean

data class Brand(
    var brand_id: Int? = 0,
    var brand_name: String? = "",
    var brand_order: Int? = 0,
    var brand_status: Int? = 0,
    var company_id: Int? = 0,
    var create_time: Long? = 0,
    var customer_id: Int? = 0,
    var supplier_id: Int? = 0,
    var telephone: String? = "",
    var update_time: Long? = 0
)
