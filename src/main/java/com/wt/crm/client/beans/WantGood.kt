/*
 * Holds one intended product's catalog fields and carries them between Android components as a
 * Parcelable. The secondary constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR hands incoming Parcel data to that constructor when the framework rebuilds an
 * instance, so adding or reordering a field means changing both places together.
 */
package com.wt.crm.client.beans

import android.os.Parcel
import android.os.Parcelable

data class WantGood(
    var brand_name: String? = null,
    var category_name:  String?= null,
    var goods_barcode:  String?= null,
    var goods_id:  Int?= null,
    var goods_name:  String?= null,
    var goods_sn:  String?= null,
    var pic_url:  String?= null,
    var ex_factory:  String?= null):Parcelable {



    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(brand_name)
        writeString(category_name)
        writeString(goods_barcode)
        // goods_id uses writeValue/readValue instead of writeInt so that a null id survives the
        // round trip as null.
        writeValue(goods_id)
        writeString(goods_name)
        writeString(goods_sn)
        writeString(pic_url)
        writeString(ex_factory)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WantGood> = object : Parcelable.Creator<WantGood> {
            override fun createFromParcel(source: Parcel): WantGood = WantGood(source)
            override fun newArray(size: Int): Array<WantGood?> = arrayOfNulls(size)
        }
    }
}
