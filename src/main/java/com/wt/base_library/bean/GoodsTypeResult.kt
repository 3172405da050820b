/*
 * A node in a goods category tree whose children are nested nodes of the same type; it implements
 * Parcelable so whole subtrees can travel between Android components. writeToParcel and the Parcel
 * constructor must read and write the fields in exactly the same order, and CREATOR is what
 * rebuilds an instance from a Parcel.
 */
package com.wt.base_library.bean

import android.os.Parcel
import android.os.Parcelable

data class GoodsTypeResult(
     var category_level: Int? = 0,
     var category_links: String? = "",
     var children: MutableList<GoodsTypeResult>? = ArrayList(),
     var exist_son: Int? = 0,
     var id: Int? = 0,
     var name: String? = "",
     var parentId: Int? = 0,
     var show:Boolean = false
) : Parcelable {
     /**
      * Reads the fields in the order writeToParcel writes them. readValue keeps a null Int as
      * null, and the children list is read recursively with this class's loader.
      */
     constructor(source: Parcel) : this(
          source.readValue(Int::class.java.classLoader) as Int?,
          source.readString(),
          ArrayList<GoodsTypeResult>().apply {
               source.readList(this, GoodsTypeResult::class.java.classLoader)
          },
          source.readValue(Int::class.java.classLoader) as Int?,
          source.readValue(Int::class.java.classLoader) as Int?,
          source.readString(),
          source.readValue(Int::class.java.classLoader) as Int?,
          1 == source.readInt()) {
     }

     override fun writeToParcel(dest: Parcel, flags: Int) {
          dest.writeValue(category_level)
          dest.writeString(category_links)
          dest.writeList(children)
          dest.writeValue(exist_son)
          dest.writeValue(id)
          dest.writeString(name)
          dest.writeValue(parentId)
          // The show flag is written as an int, and the constructor treats only 1 as true.
          dest.writeInt(if (show) 1 else 0)
     }

     override fun describeContents(): Int {
          return 0
     }

     companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<GoodsTypeResult> = object : Parcelable.Creator<GoodsTypeResult> {
               override fun createFromParcel(source: Parcel): GoodsTypeResult {
                    return GoodsTypeResult(source)
               }

               override fun newArray(size: Int): Array<GoodsTypeResult?> {
                    return arrayOfNulls(size)
               }
          }
     }


}
