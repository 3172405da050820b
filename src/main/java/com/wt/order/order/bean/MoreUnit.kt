/*
 * A Parcelable holder for nine nullable strings describing a product's extra units (ids, names and
 * counts), so Android can pass it between components. The Parcel constructor and writeToParcel
 * must handle the fields in the same order.
 */
package com.wt.order.order.bean

import android.os.Parcel
import android.os.Parcelable

data class MoreUnit(
        // 其他规格单位属性
        var orderUnit: String? = "",
        var unit_id_min: String? = "",
        var unit_id_one: String? = "",
        var unit_id_two: String? = "",
        var unit_name_min: String? = "",
        var unit_name_one: String? = "",
        var unit_name_two: String? = "",
        var unit_num_one: String? = "",
        var unit_num_two: String? = ""
) : Parcelable {
	/**
	 * Reads the strings in exactly the order writeToParcel writes them. Reordering or adding a
	 * field on only one side moves every later value into the wrong property.
	 */
	constructor(source: Parcel) : this(
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString()
	)

	override fun describeContents() = 0

	/**
	 * A null field is written as null and read back as null, not as the "" default.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(orderUnit)
		writeString(unit_id_min)
		writeString(unit_id_one)
		writeString(unit_id_two)
		writeString(unit_name_min)
		writeString(unit_name_one)
		writeString(unit_name_two)
		writeString(unit_num_one)
		writeString(unit_num_two)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MoreUnit> = object : Parcelable.Creator<MoreUnit> {
			override fun createFromParcel(source: Parcel): MoreUnit = MoreUnit(source)
			override fun newArray(size: Int): Array<MoreUnit?> = arrayOfNulls(size)
		}
	}
}
