/*
 * Holds static mutable state shared through the companion object: a supplier id and a material
 * list.
 */
package com.wt.purchase.utils

import com.wt.purchase.bean.MeterialBean

class PurchaseUtils {
    companion object {
        var supplyId = ""
        var goodsList: MutableList<MeterialBean> = ArrayList()
    }
}
