/*
 * Carries one client row between screens: the Parcel constructor and writeToParcel handle the ten
 * properties in one fixed order, and CREATOR rebuilds a row through that constructor, so the tick
 * in isChoose travels with the client. Because every property has a default, Kotlin also gives the
 * class a no-argument constructor.
 */
package com.wt.crm.visit.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * A client in the visit pickers (signinPlan/mycustlist): id, user_sn and name, default contact and
 * phone, region and address. isChoose is the row's tick in the multiple choice list.
 */
data class MutiClientBeanResult(
    var id: Int? = 0,
    var user_sn: String? = "",
    var user_name: String? = "",
    var contact: String? = "",
    var mobile_phone: String? = "",
    var province: String? = "",
    var city: String? = "",
    var district: String? = "",
    var address: String? = "",
    var isChoose: Boolean? = false
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    /**
     * Must stay in step with the Parcel constructor field for field; id and isChoose go through
     * writeValue, which tags the value's type, so a null survives the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(user_sn)
        writeString(user_name)
        writeString(contact)
        writeString(mobile_phone)
        writeString(province)
        writeString(city)
        writeString(district)
        writeString(address)
        writeValue(isChoose)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MutiClientBeanResult> = object : Parcelable.Creator<MutiClientBeanResult> {
            override fun createFromParcel(source: Parcel): MutiClientBeanResult = MutiClientBeanResult(source)
            override fun newArray(size: Int): Array<MutiClientBeanResult?> = arrayOfNulls(size)
        }
    }
}
