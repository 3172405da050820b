/*
 * Holds one attachment's name, size and URL, and moves it between Android components as a
 * Parcelable. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them.
 */
package com.wt.purchase.bean

import android.os.Parcel
import android.os.Parcelable

data class Annex(
    var fileName: String? = null,
    var fileSize: Int? = null,
    var fileUrl: String? = null
) : Parcelable {
    /**
     * readValue restores the nullable fileSize and pairs with writeValue; reordering either side
     * would shift every field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString()
    )

    /**
     * Builds JSON-like text with every value quoted, e.g. Annex("a.pdf", 12, null) gives
     * {"fileName":"a.pdf","fileSize":"12","fileUrl":"null"}.
     */
    override fun toString(): String {
        return "{" +
                "\"fileName\":" + "\"" + fileName + "\"," +
                "\"fileSize\":" + "\"" + fileSize + "\"," +
                "\"fileUrl\":" + "\"" + fileUrl + "\"" +
                "}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(fileName)
        writeValue(fileSize)
        writeString(fileUrl)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Annex> = object : Parcelable.Creator<Annex> {
            override fun createFromParcel(source: Parcel): Annex = Annex(source)
            override fun newArray(size: Int): Array<Annex?> = arrayOfNulls(size)
        }
    }
}
