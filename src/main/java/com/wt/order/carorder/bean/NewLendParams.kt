/*
 * Mutable holder pairing one car and warehouse with a goods list; id defaults to null.
 */
package com.wt.order.carorder.bean

data class NewLendParams(
        var car_id:Int?=0,
        var goods:List<Good>? = ArrayList(),
        var lend_date:String? = "",
        var remark:String?="",
        var warehouse_id:Int?=0,
        var id:Int?=null
)
