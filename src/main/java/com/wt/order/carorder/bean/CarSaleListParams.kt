/*
 * Its string filters default to empty strings; limit is a non-null Int defaulting to 20, and page
 * is a nullable Int defaulting to 1.
 */
package com.wt.order.carorder.bean

data class CarSaleListParams(
    var car_id: String? = "",
    var create_time: String? = "",
    var begin_time: String? = "",
    var end_time: String? = "",
    var customer_id:String? = "",
    var customer_name:String? = "",
    var gather_status:String? = "",
    var keywords: String? = "",
    var limit:Int = 20,
    var page:Int? = 1,
    var refund_status:String? = "",
    var status:String? = "",
)
