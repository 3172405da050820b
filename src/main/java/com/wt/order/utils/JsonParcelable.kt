/*
 * Makes beans Parcelable by writing each one as a single Gson JSON string and reading that string
 * back through jsonCreator. Every implementing bean must declare a static CREATOR built with
 * jsonCreator of its own type.
 */
package com.wt.order.utils

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** A bean parcelled as one JSON string, so that what is written and what is read can't drift apart. */
interface JsonParcelable : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0
}

/** The CREATOR of a JsonParcelable bean. */
inline fun <reified T> jsonCreator(): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    // T is reified, so the class to decode into is fixed at each call site; Gson fills the fields
    // by name.
    override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), T::class.java)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}
