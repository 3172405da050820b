/*
 * Moves one visit's photo record between screens as a Parcelable: writeToParcel writes the
 * fourteen properties in a fixed order, the Parcel constructor reads them back in the same order,
 * and CREATOR calls that constructor. Every property has a default, so a no-argument constructor
 * exists as well.
 */
package com.wt.crm.visit.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * The display photos taken at a visit (appSign/getSigninPhotoDetails): the client and who took
 * them, the sign-in pictures (pic), and per display kind (货架 shelves, 堆头 pile_head, 专架
 * special_frame, 端头 end, 促销品 products, 竞品 competitive) its pictures, comma separated; remark is
 * the conclusion and remarks the note.
 */
data class ShowPhotoDetailBeanResult(
    var photo_id: Int? = 0,
    var cust_id: Int? = 0,
    var cust_name: String? = "",
    var employee_name: String? = "",
    var address: String? = "",
    var pic: String? = "",
    var remark: String? = "",
    var remarks: String? = "",
    var shelves: String? = "",
    var pile_head: String? = "",
    var special_frame: String? = "",
    var end: String? = "",
    var products: String? = "",
    var competitive: String? = ""
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readString(),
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

    /**
     * The two ids come first through writeValue so a null id survives; the twelve strings follow
     * and may be null too.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(photo_id)
        writeValue(cust_id)
        writeString(cust_name)
        writeString(employee_name)
        writeString(address)
        writeString(pic)
        // remark and remarks are both strings and sit next to each other: swapping these two
        // writes, or any two string writes, raises no error but hands the reader each other's
        // values.
        writeString(remark)
        writeString(remarks)
        writeString(shelves)
        writeString(pile_head)
        writeString(special_frame)
        writeString(end)
        writeString(products)
        writeString(competitive)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Exposed as a static field so Parcelable finds CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShowPhotoDetailBeanResult> = object : Parcelable.Creator<ShowPhotoDetailBeanResult> {
            override fun createFromParcel(source: Parcel): ShowPhotoDetailBeanResult = ShowPhotoDetailBeanResult(source)
            override fun newArray(size: Int): Array<ShowPhotoDetailBeanResult?> = arrayOfNulls(size)
        }
    }
}
