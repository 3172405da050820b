/*
 * Moves an order's info and its payment voucher records between Android components as a
 * Parcelable: writeToParcel writes the order info and then the record list, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.wt.order.carorder.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Desc 车辆流程 支付凭证记录
 */
data class PayRecordBean(
    var orderInfo: OrderInfo? = OrderInfo(),
    var result: List<PayRecordResult>? = emptyList()
) : Parcelable {
    /**
     * Reads must follow the write order exactly; swapping them would misread the parcel.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<OrderInfo>(OrderInfo::class.java.classLoader),
        source.createTypedArrayList(PayRecordResult.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(orderInfo, 0)
        writeTypedList(result)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayRecordBean> = object : Parcelable.Creator<PayRecordBean> {
            override fun createFromParcel(source: Parcel): PayRecordBean = PayRecordBean(source)
            override fun newArray(size: Int): Array<PayRecordBean?> = arrayOfNulls(size)
        }
    }
}
