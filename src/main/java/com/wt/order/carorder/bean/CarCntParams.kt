/*
 * Carries car_id, car_name and goods_name strings; limit defaults to 20, page to 1.
 */
package com.wt.order.carorder.bean

data class CarCntParams(var car_id: String? = "", var car_name: String? = "", var goods_name: String? = ""
    ,var limit:Int = 20,var page:Int? = 1)
