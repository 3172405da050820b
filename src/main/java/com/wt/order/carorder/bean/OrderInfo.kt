/*
 * Carries an order's money totals, status codes and order number through Android Parcels.
 * writeToParcel writes the seven fields in declaration order and the Parcel constructor reads them
 * back in that same order, so the two lists must change together. CREATOR, exposed as a static
 * field through JvmField, is what the platform uses to rebuild instances.
 */
package com.wt.order.carorder.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderInfo(
        var auditMoney : Double = 0.0,
        var gather_status:Int?=0,
        var order_sn:String?= "",
        var order_status:Int?=0,
        var payment_money:Double = 0.0,
        var receiveMoney:Double = 0.0,
        var waitMoney:Double =0.0
): Parcelable{
    /**
     * Each read must match the write at the same position; the Double casts assume the value
     * written there was non-null.
     */
    constructor(source: Parcel) : this(
            source.readValue(Double::class.java.classLoader) as Double,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Double::class.java.classLoader) as Double,
            source.readValue(Double::class.java.classLoader) as Double,
            source.readValue(Double::class.java.classLoader) as Double
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(auditMoney)
        writeValue(gather_status)
        writeString(order_sn)
        writeValue(order_status)
        writeValue(payment_money)
        writeValue(receiveMoney)
        writeValue(waitMoney)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderInfo> = object : Parcelable.Creator<OrderInfo> {
            override fun createFromParcel(source: Parcel): OrderInfo = OrderInfo(source)
            override fun newArray(size: Int): Array<OrderInfo?> = arrayOfNulls(size)
        }
    }
}
