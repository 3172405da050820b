/*
 * Gathers a goods approval application, with its delivery address and chosen goods lines, and
 * turns it into a JSON request body. getRequestBody validates first, showing a toast and returning
 * null on the first failure. When action is 0 it recomputes line and total amounts, then
 * serializes the whole object with Gson.
 */
package com.sq.erp.approve.model

import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class GoodsApplyBean {
    var action = 0
    var goods_money = 0.0//申请商品金额=@goods_money
    var goods_num = 0//申请商品数量=@goods_num

    var apply_kind = 1

    var id = ""//明细id
    var one_content = ""//(实物审批的商品明细列表,json字符串)
    var file = ""//附件(json数组字符串)
    var shenpiren = arrayOf<String>()
    var applydate = ""//申请日期
    var cust_name = ""//购货单位名称
    var xuanzekehu = ""
    var date = ""//期望日期
    var address = Address()//收货地址

    var goodsbox = mutableListOf<Goodsbox>()
    class Address {
        var xiangxidizhi = ""//详细地址
        var districttext = ""//地区名
        var citytext = ""//城市名
        var cust_telephone = ""//座机
        var user_name = ""//收货人
        var provincetext = ""//省份名
        var mobile_phone = ""//手机号
    }

    fun getRequestBody(): RequestBody? {
        if (goodsbox.size == 0) {
            ToastUtils.showShort("请选择商品")
            return null
        }
        // The address is required only when a customer name is given; without one the address
        // fields are not checked.
        if (!TextUtils.isEmpty(cust_name)) {
            if (TextUtils.isEmpty(address.provincetext)) {
                ToastUtils.showShort("请选择所在省市")
                return null
            }
            if (TextUtils.isEmpty(address.xiangxidizhi)) {
                ToastUtils.showShort("请输入详细地址")
                return null
            }

        }
        // Example: lines with num "2" and price "3.5", and num "1" and price "4", give goods_num 3
        // and goods_money 11.0, and each line's money and weight are overwritten. For any other
        // action the stored totals are sent unchanged.
        if (action == 0) {
            var sum_num = 0
            var sum_price = 0.0
            goodsbox.forEach {
                sum_num += it.num.toInt()
                sum_price += it.num.toInt()*it.price.toDouble()
                it.money = (it.num.toInt()*it.price.toDouble()).toString()
                it.weight = (it.num.toInt()*it.oneweight.toDouble()).toString()

            }
            goods_num = sum_num
            goods_money = sum_price
        }
        // Gson writes every field, including the nested address and goods lines, using the field
        // names as JSON keys.
        val jsonstr = Gson().toJson(this)
        return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), jsonstr)
    }
    /**
     * One chosen goods line; money and weight are kept as strings and rewritten by getRequestBody
     * when action is 0.
     */
    data class Goodsbox(var goods_id: Int,
                        var goods_name: String,
                        var goods_sn: String,
                        var money: String,//单个商品申请金额
                        var num: String,
                        var pic_url: String,
                        var price: String,
                        var unit: String,
                        var unitnum: String,

                        var weight: String,//单个商品申请总重量
                        var list: List<String>,
                        var barcode: String,//条形码
                        var oneweight: String,//单个重量
                        var isChoose: Boolean
    ) {
        /**
         * Leaves barcode and oneweight out of the text and labels the class GoodBox.
         */
        override fun toString(): String {
            return "GoodBox(goods_id=$goods_id, goods_name='$goods_name', goods_sn='$goods_sn', money='$money', num='$num', pic_url='$pic_url', price='$price', unit='$unit', unitnum='$unitnum', weight='$weight', list=$list, isChoose=$isChoose)"
        }
    }
}
