/*
 * Holds one sales order from the car-sales order list, with its amounts, status codes, customer
 * and vehicle details and three goods lists, and lets it travel between Android components through
 * a Parcel. writeToParcel writes every constructor property in declaration order. The Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back by position in that same
 * order. Nothing else links the two sides, so adding, removing or reordering a property must
 * change both sequences at the same spot. The goods lists rebuild their elements through
 * CarGoodsResult.CREATOR.
 */
package com.wt.order.carorder.bean

import android.os.Parcel
import android.os.Parcelable

//车销商城-我的-订单管理-销售单列表-实体
data class CarSaleDetailResult(
    var address: String? = "",  /*收货地址*/
    var back_money: Int = 0,  /*退币*/
    var car_id: Int? = 0,  /*车辆id*/
    var car_sn: String? = "",  /*车牌子*/
    var changeGoods: MutableList<CarGoodsResult>? = ArrayList(), /* 换货商品*/
    var change_num: Int? = 0,  /*	换货数量*/
    var company_id: Int? = 0,  /* 公司id*/
    var create_time: Long? = 0,  /*	创建时间*/
    var crm_customer_id: Int? = 0,  /*	终端ID*/
    var cust_name: String? = "",  /*客户名称*/
    var customer_id: Int? = 0,  /*终端id*/
    var daishenhe: Double = 0.0,  /*待审核金额*/
    var distance_str: String? = "", /*终端距离*/
    var district_money: Double = 0.0,  /*地采审核中*/
    var gather_status: Int? = 0,  /* 地采审核状态-1.审核失败;0.审核中;1.审核通过*/
    var lat: String? = "", /*纬度*/
    var lng: String? = "", /*经度*/
    var money_approve: Double = 0.0,  /*已审核*/
    var money_sum: Double = 0.0,  /*合计金额*/
    var order_money: Double = 0.0,  /*	订单金额*/
    var order_sn: String = "", /*	订单编号*/
    var reason_close: String? = "", /*订单关闭原因*/
    var receive_money: Double = 0.0,  /*到账金额*/
    var refund_status: Int = 0,  /*0.不可申请退货状态;  1.允许在7天退货;  2.等待审核;3.退货完毕;     审核,4.审核通过,5.收到退货,6.退款完毕*/
    var returnGoods: MutableList<CarGoodsResult>? = ArrayList(),
    var return_money: Double = 0.0,  /*退货金额（订单类型=退货退款）*/
    var return_num: Int? = 0,  /*退货数量（订单类型=退货退款）*/
    var return_sn: String? = "",  /*	退单号 (100822075929698-B)*/
    var saleOrderGoods: MutableList<CarGoodsResult>? = ArrayList(), /*本品*/
    var sale_money: Double = 0.0,  /*销售单金额*/
    var sale_num: Int? = 0, /*	销售商品数量*/
    var status: Int? = 0,  /*状态,1.待审核,2.审核未通过,3.审核中,4.审核通过*/
    var term_type: Int? = 0,  /*0：订单终端，1：转单终端*/
    var update_time: Long? = 0,  /*最后编辑时间*/
    var user_name: String? = "",//"订货联系人",
    var remark: String? = "",//"收货地址详情",
    var company_name: String? = "",//"订货单位",
    var service_hotline: String? = "", //联系电话
    var pay_money: String? = "", //已支付金额
    var comTelPhone: String? = "", //工作电话
    var comMobilePhone: String? = "", //移动电话
    var gift_ordersum: String = "", //赠品金额
    var goods_types_num: String = "" //商品种类 > 显示到小数点后两位
) : Parcelable {
    // Each read feeds the next primary-constructor parameter, so its position must match the write
    // in writeToParcel. A nullable number written as null comes back as null because writeValue
    // records a null tag. A cast to a non-null type such as "as Int" holds only because the
    // matching property is non-null and was written as a boxed value.
    constructor(source: Parcel) : this(
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.createTypedArrayList(CarGoodsResult.CREATOR),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Double,
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double,
        source.readValue(Double::class.java.classLoader) as Double,
        source.readValue(Double::class.java.classLoader) as Double,
        source.readString()!!,
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double,
        source.readValue(Int::class.java.classLoader) as Int,
        source.createTypedArrayList(CarGoodsResult.CREATOR),
        source.readValue(Double::class.java.classLoader) as Double,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.createTypedArrayList(CarGoodsResult.CREATOR),
        source.readValue(Double::class.java.classLoader) as Double,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()!!,
        source.readString()!!
    )

    // Strings go through writeString, numbers through writeValue, which stores a type tag before
    // the value so nulls and boxed types survive, and lists go through writeTypedList.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
        // back_money is a non-null Int, so this always writes an Int, which the reader casts with
        // "as Int".
        dest.writeValue(back_money)
        dest.writeValue(car_id)
        dest.writeString(car_sn)
        // writeTypedList on a null list writes a -1 length, which createTypedArrayList reads back
        // as null. A null changeGoods therefore stays null and does not become an empty list.
        dest.writeTypedList(changeGoods)
        dest.writeValue(change_num)
        dest.writeValue(company_id)
        dest.writeValue(create_time)
        dest.writeValue(crm_customer_id)
        dest.writeString(cust_name)
        dest.writeValue(customer_id)
        dest.writeValue(daishenhe)
        dest.writeString(distance_str)
        dest.writeValue(district_money)
        dest.writeValue(gather_status)
        dest.writeString(lat)
        dest.writeString(lng)
        dest.writeValue(money_approve)
        dest.writeValue(money_sum)
        dest.writeValue(order_money)
        // order_sn cannot be null, so readString on the reading side returns a value and its !!
        // holds.
        dest.writeString(order_sn)
        dest.writeString(reason_close)
        dest.writeValue(receive_money)
        dest.writeValue(refund_status)
        // returnGoods and saleOrderGoods follow the same null handling as changeGoods.
        dest.writeTypedList(returnGoods)
        dest.writeValue(return_money)
        dest.writeValue(return_num)
        dest.writeString(return_sn)
        dest.writeTypedList(saleOrderGoods)
        dest.writeValue(sale_money)
        dest.writeValue(sale_num)
        dest.writeValue(status)
        dest.writeValue(term_type)
        dest.writeValue(update_time)
        dest.writeString(user_name)
        dest.writeString(remark)
        dest.writeString(company_name)
        dest.writeString(service_hotline)
        dest.writeString(pay_money)
        dest.writeString(comTelPhone)
        dest.writeString(comMobilePhone)
        // gift_ordersum and goods_types_num are non-null for the same reason as order_sn, and both
        // reads use !!.
        dest.writeString(gift_ordersum)
        dest.writeString(goods_types_num)
    }

    // 0 declares that none of the written values are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarSaleDetailResult> = object : Parcelable.Creator<CarSaleDetailResult> {
            override fun createFromParcel(source: Parcel): CarSaleDetailResult {
                // Delegates to the secondary constructor, which reads the fields in write order.
                return CarSaleDetailResult(source)
            }

            override fun newArray(size: Int): Array<CarSaleDetailResult?> {
                // The slots stay null until the framework fills them with created instances.
                return arrayOfNulls(size)
            }
        }
    }
}
