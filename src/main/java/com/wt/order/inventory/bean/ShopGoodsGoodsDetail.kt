/*
 * Holds one goods line with its unit details; unitDetails defaults to an empty list rather than
 * null.
 */
package com.wt.order.inventory.bean

data class ShopGoodsGoodsDetail(
        var ex_factory:Double?=0.0,
        var good_id:Int?=0,
        var goods_barcode:String?="",
        var goods_name:String?="",
        var pic_url:String?="",
        var record_sn:String?="",
        var unitDetails:List<ShopGoodsUnitDetail>?= emptyList()
)
