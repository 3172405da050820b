/*
 * Describes one entry of a plan list and makes it Parcelable so it can be passed between Android
 * components. writeToParcel writes the nine fields in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must be
 * changed together.
 */
package com.wt.crm.visit.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * @function 计划列表中的一项
 *
 */
data class PlanListBeanItem(var cust_num: Int? = 0,
                            var department: String? = "",
                            var end_time: String? = "",
                            var head_pic: String? = "",
                            var id: Int? = 0,
                            var not_visit_num: Int? = 0,
                            var salesman: String? = "",
                            var start_time: String? = "",
                            var title: String? = "") : Parcelable {
    /**
     * Int fields come back through readValue as a boxed value or null, hence the cast to Int?.
     */
    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString()
    )

    /**
     * writeValue keeps a null Int distinguishable from 0, and writeString also carries null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(cust_num)
        writeString(department)
        writeString(end_time)
        writeString(head_pic)
        writeValue(id)
        writeValue(not_visit_num)
        writeString(salesman)
        writeString(start_time)
        writeString(title)
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanListBeanItem> = object : Parcelable.Creator<PlanListBeanItem> {
            override fun createFromParcel(source: Parcel): PlanListBeanItem = PlanListBeanItem(source)
            // Returns an array of nulls of the requested size, for unparcelling arrays of items.
            override fun newArray(size: Int): Array<PlanListBeanItem?> = arrayOfNulls(size)
        }
    }
}
