/*
 * Holds one shop goods record in a mutable data class whose properties are all nullable with
 * defaults, so it can be built with no arguments.
 */
package com.wt.order.inventory.bean

/**
 * Only goodsList defaults to null; every other field starts at zero or an empty string.
 */
data class ShopGoodsDetailBeanList(
        var activity_id:Int?=0,
        var address:String?="",
        var arrive_distance:Double?=0.0,
        var company_id:Int?=0,
        var create_time:Long?=0,
        var cust_name:String?="",
        var dxorder_id:Int?=0,
        var employee_id:Int?=0,
        var employee_name:String?="",
        var goodsList:List<Goods>?=null,
        var goodshop_id:Int?=0,
        var id:Int?=0,
        var is_leave:Int?=0,
        var lat:String?="",
        var lng:String?="",
        var money_id:Int?=0,
        var photo_id:Int?=0,
        var pic_url:String?="",
        var pic:String?="",
        var remark:String?="",
        var record_sn:String?="",
        var remarks:String?="",
        var stock_id:Int?=0,
        var user_sn:String?=""
)
