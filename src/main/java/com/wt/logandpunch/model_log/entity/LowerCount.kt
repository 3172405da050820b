/*
 * Serialises the ten properties in one fixed order in writeToParcel and reads them back in that
 * order in the Parcel constructor; the companion, named CREATOR, rebuilds instances through that
 * constructor.
 */
package com.wt.logandpunch.model_log.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One employee's attendance counts in the statistics list. It is handed to PunchDetailActivity as
 * the "data" extra, hence Parcelable. Every count is Int?, so null-check before displaying.
 */
data class LowerCount(
    val absenteeism_num: Int?,
    val cust_name: String?,
    val customer_id: Int?,
    val department: String?,
    val head_pic: String?,
    val lack_num: Int?,
    val late_num: Int?,
    val leave_num: Int?,
    val normal_num: Int?,
    val out_num: Int?
) : Parcelable {

    /**
     * Ints are read with readValue, the counterpart of writeValue, so a count that was null
     * arrives as null rather than 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    /**
     * Reordering any line here without the same change in the constructor shifts every later
     * field; two adjacent Int? counts such as late_num and leave_num would swap without an error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(absenteeism_num)
        parcel.writeString(cust_name)
        parcel.writeValue(customer_id)
        parcel.writeString(department)
        parcel.writeString(head_pic)
        parcel.writeValue(lack_num)
        parcel.writeValue(late_num)
        parcel.writeValue(leave_num)
        parcel.writeValue(normal_num)
        parcel.writeValue(out_num)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin publish it as the static CREATOR field that
     * Parcelable looks up.
     */
    companion object CREATOR : Parcelable.Creator<LowerCount> {
        override fun createFromParcel(parcel: Parcel): LowerCount = LowerCount(parcel)

        override fun newArray(size: Int): Array<LowerCount?> = arrayOfNulls(size)
    }
}
