/*
 * Holds one invalid-reason entry (time, reason text, operator) as a Parcelable; the Parcel
 * constructor must read fields in the same order writeToParcel writes them, or values land in the
 * wrong properties.
 */
package com.wt.crm.client.beans

import android.os.Parcel
import android.os.Parcelable

data class IncalidReason(var create_time: Long? = null,
                         var invalid_reason: String? = null,
                         var operationer: String? = null) : Parcelable {
    /**
     * Uses readValue for create_time so that a null written by writeValue comes back as null
     * rather than zero.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(create_time)
        writeString(invalid_reason)
        writeString(operationer)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IncalidReason> = object : Parcelable.Creator<IncalidReason> {
            override fun createFromParcel(source: Parcel): IncalidReason = IncalidReason(source)
            override fun newArray(size: Int): Array<IncalidReason?> = arrayOfNulls(size)
        }
    }
}
