/*
 * Makes an area id-and-name pair Parcelable so Android can pass it through a Parcel and rebuild it
 * via CREATOR.
 */
package com.wt.crm.client.beans

import android.os.Parcel
import android.os.Parcelable

data class SealArealist(var area_id: String? = null, var area_name: String? = null) : Parcelable {
    /**
     * Reads area_id and then area_name, matching writeToParcel's order; swapping either side would
     * mix the fields.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(area_id)
        writeString(area_name)
    }

    /**
     * Zero, as no file descriptors are held.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SealArealist> = object : Parcelable.Creator<SealArealist> {
            override fun createFromParcel(source: Parcel): SealArealist = SealArealist(source)
            override fun newArray(size: Int): Array<SealArealist?> = arrayOfNulls(size)
        }
    }
}
