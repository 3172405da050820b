/*
 * A Parcelable bundle of a new goods record with its description, unit, weight, image URLs and tag
 * lists, for passing between Android components. Nested Good, MoreUnit and UnitParamsUnit objects
 * travel as parcelables, and the lists travel as string or typed lists. The Parcel constructor
 * reads all thirteen values in the same order that writeToParcel writes them, so a new field must
 * go at the same position in both.
 */
package com.wt.order.order.bean

import android.os.Parcel
import android.os.Parcelable

data class NewGoodsParams(
        var good: Good? = Good(),
        var goods_desc: String? = "",
        var isUnits: Boolean? = false,
        var moreUnit: MoreUnit? = MoreUnit(),
        var pic_url: List<String>? = emptyList(),
        var selected_tags: List<SelectedTag>? = emptyList(),
        var tagIds: List<TagId>? = emptyList(),
        var type: String? = "",
        var unit: UnitParamsUnit? = UnitParamsUnit(),
        var unit_ids: String? = "",
        var unit_name: String? = "",
        var unit_weight: String? = "",
        var weight_unit: String? = ""
) : Parcelable {
	/**
	 * isUnits is read with readValue because it is a nullable Boolean. The typed lists depend on
	 * the SelectedTag and TagId CREATORs matching how writeTypedList stored them.
	 */
	constructor(source: Parcel) : this(
			source.readParcelable(Good::class.java.classLoader),
			source.readString(),
			source.readValue(Boolean::class.java.classLoader) as Boolean?,
			source.readParcelable(MoreUnit::class.java.classLoader),
			source.createStringArrayList(),
			source.createTypedArrayList(SelectedTag.CREATOR),
			source.createTypedArrayList(TagId.CREATOR),
			source.readString(),
			source.readParcelable(UnitParamsUnit::class.java.classLoader),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString()
	)

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeParcelable(good, 0)
		dest.writeString(goods_desc)
		dest.writeValue(isUnits)
		dest.writeParcelable(moreUnit, 0)
		// A null list is written as a marker and comes back null, not as emptyList.
		dest.writeStringList(pic_url)
		dest.writeTypedList(selected_tags)
		dest.writeTypedList(tagIds)
		dest.writeString(type)
		dest.writeParcelable(unit, 0)
		dest.writeString(unit_ids)
		dest.writeString(unit_name)
		dest.writeString(unit_weight)
		dest.writeString(weight_unit)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<NewGoodsParams> = object : Parcelable.Creator<NewGoodsParams> {
			override fun createFromParcel(source: Parcel): NewGoodsParams {
				return NewGoodsParams(source)
			}

			override fun newArray(size: Int): Array<NewGoodsParams?> {
				return arrayOfNulls(size)
			}
		}
	}
}
