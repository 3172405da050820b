package com.wt.order.carorder.bean

/** The filters and page of a product's in and out movements (出入明细). */
data class CarDetailParams(
    var goods_id: String? = null,
    var sn: String? = null,
    var type: String? = null,
    var car_id: String? = null,
    var car_name: String? = "",
    var starttime: String? = null,
    var endtime: String? = null,
    var create_time: String? = null,
    var page: Int = 1,
    var limit: Int = 10,
)
