/*
 * Carries a product's unit settings, including two nested parcelable objects and a list of picture
 * URLs, through an Android Parcel. writeToParcel writes nine fields in the order the constructor
 * declares them, the secondary constructor reads them back in that same order, and CREATOR calls
 * that constructor.
 */
package com.wt.order.order.bean

import android.os.Parcel
import android.os.Parcelable

data class UnitParams(
    var isUnits: Boolean = false,
    var moreUnit: MoreUnit? = MoreUnit(),
    var pic_url: List<String>? = emptyList(),
    var type: String? = "",
    var unit: UnitParamsUnit? = UnitParamsUnit(),
    var unit_ids: String? = "",
    var unit_name: String? = "",
    var unit_weight: String? = "",
    var weight_unit: String? = "g",
) : Parcelable {
    constructor(source: Parcel) : this(
        1 == source.readInt(),
        source.readParcelable<MoreUnit>(MoreUnit::class.java.classLoader),
        source.createStringArrayList(),
        source.readString(),
        source.readParcelable<UnitParamsUnit>(UnitParamsUnit::class.java.classLoader),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (isUnits) 1 else 0))
        // Each nested object is written with its class name and read back using its own class's
        // loader.
        writeParcelable(moreUnit, 0)
        // A null list is written as a marker that createStringArrayList turns back into null, not
        // into an empty list.
        writeStringList(pic_url)
        writeString(type)
        writeParcelable(unit, 0)
        writeString(unit_ids)
        writeString(unit_name)
        writeString(unit_weight)
        writeString(weight_unit)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitParams> = object : Parcelable.Creator<UnitParams> {
            override fun createFromParcel(source: Parcel): UnitParams = UnitParams(source)
            override fun newArray(size: Int): Array<UnitParams?> = arrayOfNulls(size)
        }
    }
}
