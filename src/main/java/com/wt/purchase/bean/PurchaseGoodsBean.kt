/*
 * Holds one goods record with its price, supplier, unit and timestamps; only barcode and
 * brand_name must be given, the rest default to zero, empty or false.
 */
package com.wt.purchase.bean

/**
 * As a data class, equals and hashCode cover every field, including isChoose and number.
 */
data class PurchaseGoodsBean(
        //商品条形码
        var barcode: String,
        //品牌名称
        var brand_name: String,
        var company_id: Int = 0,
        var create_time: String = "",
        var customer_id: Int = 0,
        //商品名称
        var goods_name: String = "",
        //商品图片
        var goods_pic: String = "",
        //价格
        var goods_price: Int = 0,
        var id: Int = 0,
        var status: Int = 0,
        //供应商id
        var supplier_id: Int = 0,
        //供应商名称
        var supplier_name: String = "",
        //商品单位ID
        var unit_id: Int = 0,
        var unit_name: String = "",
        var update_time: Long = 0L,
        var isChoose: Boolean = false,
        var number: Int = 0
)
