/*
 * Annex holds an attachment's file name, size and URL as a Parcelable. The Parcel constructor,
 * called by CREATOR, must read the fields in the same order that writeToParcel writes them.
 */
package com.wt.order.carorder.bean

import android.os.Parcel
import android.os.Parcelable

data class Annex(
    var fileName: String? = null,
    var fileSize: Int? = null,
    var fileUrl: String? = null
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(fileName)
        // writeValue keeps a null fileSize intact; the constructor reads it back at this same
        // position with readValue.
        writeValue(fileSize)
        writeString(fileUrl)
    }

    override fun describeContents() = 0

    override fun toString(): String {
        // Every value is quoted, so a size of 5 prints as "5" and a missing name as "null".
        return "{\"fileName\":\"$fileName\",\"fileSize\":\"$fileSize\",\"fileUrl\":\"$fileUrl\"}"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Annex> = object : Parcelable.Creator<Annex> {
            override fun createFromParcel(source: Parcel): Annex = Annex(source)
            override fun newArray(size: Int): Array<Annex?> = arrayOfNulls(size)
        }
    }
}
