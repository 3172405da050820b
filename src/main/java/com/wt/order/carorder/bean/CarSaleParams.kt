/*
 * Holds one car sale request: customer, location and remark, plus lists of sold, returned and
 * changed goods, with money totals kept as strings.
 */
package com.wt.order.carorder.bean

/**
 * customerId and remark default to null, other strings to empty, lists to empty.
 */
data class CarSaleParams(
    var address: String? = "",
    var changeGoods: List<CarSaleGood>? = emptyList(),
    var customerId: String? = null,
    var remark: String? = null,
    var lat: String? = "",
    var lng: String? = "",
    var returnDistrictMoney: String? = "",
    var returnGoods: List<CarSaleGood>? = emptyList(),
    var returnGoodsMoney: String? = "",
    var saleDistrictMoney: String? = "",
    var saleGoods: List<CarSaleGood>? = emptyList(),
    var saleGoodsMoney: String? = "",
    var order_sn: String? = "",
)
