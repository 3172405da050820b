package com.wt.order.inventory.bean

/**
 * 库存列表项
 */
data class ShopGoodsUpdateBeanItem(
    var address: String?="",
    var city: String?="",
    var create_time: String?="",
    var cust_name: String?="",
    var district: String?="",
    var goodsDetails: List<ShopGoodsGoodsDetail>?= listOf(),
    var pic_url: String?="",
    var province: String?="",
    var record_sn: String?="",
    var remarks: String?="",
    var user_name: String?="",
    var user_sn: String?=""
)
