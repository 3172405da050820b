/*
 * Describes one unit record and lets it be passed through an Android Parcel. The secondary
 * constructor and writeToParcel are a matched pair: both handle the same six fields in the same
 * fixed order, and CREATOR uses that constructor to rebuild an equal copy.
 */
package com.wt.order.order.bean

import android.os.Parcel
import android.os.Parcelable

data class UnitBeanData(
    var company_id: Int? = 0,
    var create_time: Long? = 0,
    var id: Int? = 0,
    var status: Int? = 0,
    var unit_name: String? = "",
    var isCheck: Boolean? = true
):Parcelable {
    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, and readValue restores
     * nulls, so a null id comes back as null rather than 0.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    override fun describeContents() = 0

    /**
     * Boxed writeValue keeps nulls in the nullable numbers and flag through the round trip;
     * reordering these calls would break the matching constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(company_id)
        writeValue(create_time)
        writeValue(id)
        writeValue(status)
        writeString(unit_name)
        writeValue(isCheck)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitBeanData> = object : Parcelable.Creator<UnitBeanData> {
            override fun createFromParcel(source: Parcel): UnitBeanData = UnitBeanData(source)
            override fun newArray(size: Int): Array<UnitBeanData?> = arrayOfNulls(size)
        }
    }
}
