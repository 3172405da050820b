/*
 * Carries one remark entry (count, data and user text) that can pass between Android components as
 * a Parcel and render as JSON-style text.
 */
package com.wt.purchase.bean

import android.os.Parcel
import android.os.Parcelable

data class Remark(
        var count:String?=null,
        var data:String?=null,
        var user:String?=null
):Parcelable{
        /**
         * Reads the three strings in the same order writeToParcel writes them; changing one order
         * without the other shifts the fields.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun toString(): String {
                // A null field shows up as the quoted text null, so count = null gives
                // "count":"null".
                return "{\"count\":\"$count\",\"data\":\"$data\",\"user\":\"$user\"}"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(count)
                dest.writeString(data)
                dest.writeString(user)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Remark> = object : Parcelable.Creator<Remark> {
                        override fun createFromParcel(source: Parcel): Remark = Remark(source)
                        override fun newArray(size: Int): Array<Remark?> = arrayOfNulls(size)
                }
        }
}
