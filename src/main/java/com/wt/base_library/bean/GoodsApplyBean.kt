package com.wt.base_library.bean

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class GoodsApplyBean {

    /**
     * 送货申请
     */
    var action: Int = 0
    var goods_money: Double = 0.toDouble()//商品总金额
    var goods_num: Int = 0 //商品总数
    var apply_kind: Int = 1  //申请的单据类型
    var id: String = ""
    var one_content: String = ""
    var file: String = ""
    var shenpiren: Array<String> = arrayOf()
    var applydate:String=""

    var cust_name: String = "" //送货单位
    var xuanzekehu: String = "" //送货单位
    var date: String = ""  //送达时间
    var address: Address = Address() //联系人
    var goodsbox: MutableList<Goodsbox> = mutableListOf() //商品信息


    fun getRequestBody(): RequestBody {
        // Totals and each item's money and weight are recomputed only when action is 0; otherwise
        // the values already set are sent unchanged.
        if (action==0){
            countGoods()
        }

        // The whole bean, including action and the updated items, becomes the JSON body.
        val json = Gson().toJson(this)
        return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json)
    }

    /** Sets goods_num, goods_money and each item's money and weight from the items' num and price. */
    fun countGoods() {
        var nums = 0
        var moneyCount = 0.00
        goodsbox.map {
            // num must be a whole number; "2.5" or "" throws NumberFormatException and no body
            // is built.
            nums += it.num.toInt()
            // For example, num "3" and price "2.5" give money "7.5". Items are changed in
            // place.
            it.money = (it.num.toInt() * it.price.toDouble()).toString()
            moneyCount += it.num.toInt() * it.price.toDouble()
            it.weight = (it.num.toInt() * it.oneweight.toDouble()).toString()
        }
        goods_num = nums
        goods_money = moneyCount.toDouble()
    }

    class Address {
        var xiangxidizhi: String = ""
        var districttext: String = ""
        var citytext: String = ""
        var cust_telephone: String = ""
        var user_name: String = ""
        var provincetext: String = ""
        var mobile_phone: String = ""
    }

    data class Goodsbox(
        var goods_id: Int,
        var goods_name: String,
        var goods_sn: String,
        var money: String,
        var num: String,
        var pic_url: String,
        var price: String,
        var unit: String,
        var unitnum: String,
        var weight: String,
        var list: MutableList<String>,
        var barcode: String,
        var oneweight: String,
        var isChoose: Boolean
    ) {
        /**
         * An item rebuilt from a saved application's goods line, by the names that line uses:
         * goods_pic_url, order_unit and weight_sum (the line's weight) become pic_url, unit and
         * weight, selectList the unit list; the line's price is also its money, and oneweight is
         * weight_sum shared over num. The item starts unselected; remark, firstUnit, secondUnit and
         * manyspe have no field here. (manyspe comes before selectList so that this constructor
         * differs from the primary one on the JVM.)
         */
        constructor(
            goods_id: Int,
            goods_name: String,
            goods_sn: String,
            remark: String,
            num: String,
            goods_pic_url: String,
            price: String,
            order_unit: String,
            unitnum: String,
            weight_sum: String,
            manyspe: Boolean,
            selectList: MutableList<String>,
            firstUnit: String,
            secondUnit: String
        ) : this(
            goods_id, goods_name, goods_sn, price, num, goods_pic_url, price, order_unit, unitnum,
            weight_sum, selectList, "", oneWeight(weight_sum, num), false
        )

        private companion object {
            fun oneWeight(weightSum: String, num: String): String {
                val total = weightSum.toDoubleOrNull() ?: return weightSum
                val count = num.toDoubleOrNull()
                return if (count == null || count == 0.0) weightSum else (total / count).toString()
            }
        }

        /**
         * barcode and oneweight are left out of this text.
         */
        override fun toString(): String {
            return "GoodBox(goods_id=$goods_id, goods_name='$goods_name', goods_sn='$goods_sn', money='$money', num='$num', pic_url='$pic_url', price='$price', unit='$unit', unitnum='$unitnum', weight='$weight', list=$list, isChoose=$isChoose)"
        }
    }
}
