/*
 * Data holder for one record's customer, address, picture, remarks and goods-detail fields.
 */
package com.wt.order.inventory.bean

/**
 * All properties are nullable vars with empty defaults, allowing a no-argument constructor.
 */
data class InventoryUpdateBeanItem(
    var address: String? = "",
    var city: String? = "",
    var create_time: String? = "",
    var cust_name: String? = "",
    var district: String? = "",
    var goodsDetails: List<GoodsDetail>? = listOf(),
    var pic_url: String? = "",
    var province: String? = "",
    var record_sn: String? = "",
    var remarks: String? = "",
    var user_name: String? = "",
    var user_sn: String? = ""
)
