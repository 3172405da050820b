/*
 * Describes a stock report and its goods as two kinds of row for a multi-type list adapter.
 * getItemType tells the adapter which layout to use: 0 for a report header and 1 for each goods
 * line under it.
 */
package com.wt.order.inventory.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A stock report (库存上报记录) with the goods it counted; in the goods-record list a record is a
 * row of type 0 and each of its goods a row of type 1.
 */
data class StockRePortRecodBean(
    var id: Int = 0,
    var record_sn: String = "",
    var user_name: String = "",
    var cust_name: String = "",
    var create_time: String = "",
    var province: String = "",
    var city: String = "",
    var district: String = "",
    var address: String = "",
    var pic_url: String = "",
    var remarks: String = "",
    var goods_num: Int = 0,
    var details: List<DetailsBean> = emptyList(),
) : MultiItemEntity {
    override fun getItemType() = 0

    /**
     * The goods of a report are rows of their own, so they also implement MultiItemEntity;
     * good_num is kept as text, while stock_money is a number.
     */
    data class DetailsBean(
        var goods_id: Int = 0,
        var goods_name: String = "",
        var goods_barcode: String = "",
        var pic_url: String = "",
        var ex_factory: Double = 0.0,
        var good_num: String = "",
        var good_unit: String = "",
        var unit_default: String = "",
        var stock_money: Double = 0.0,
    ) : MultiItemEntity {
        override fun getItemType() = 1
    }
}
