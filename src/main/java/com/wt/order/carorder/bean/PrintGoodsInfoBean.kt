/*
 * Holds one goods entry with its unit, quantity and price data, used as a list item and passed
 * between Android components through a Parcel. The Parcel constructor reads the fields in exactly
 * the order and types that writeToParcel writes them, and CREATOR builds instances through that
 * constructor.
 */
package com.wt.order.carorder.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

data class PrintGoodsInfoBean(val create_time:Long,
                              val goods_id:Int,
                              val goods_min_price:Double,
                              val goods_type:Int,
                              val id:Int,
                              val sale_order_goods_id:Int,
                              val sale_order_type:Int,
                              val unit_id:Int,
                              val unit_name:String,
                              val unit_num:Int,
                              val unit_to_min:Int
):MultiItemEntity,Parcelable{

    /**
     * Any change to field order or types must be made here and in writeToParcel together; a null
     * unit_name read back makes the String cast throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() as String,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * Every instance reports type 0, so a multi-type adapter gives all of them one layout.
     */
    override fun getItemType(): Int = 0


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(create_time)
        parcel.writeInt(goods_id)
        parcel.writeDouble(goods_min_price)
        parcel.writeInt(goods_type)
        parcel.writeInt(id)
        parcel.writeInt(sale_order_goods_id)
        parcel.writeInt(sale_order_type)
        parcel.writeInt(unit_id)
        parcel.writeString(unit_name)
        parcel.writeInt(unit_num)
        parcel.writeInt(unit_to_min)
    }

    /**
     * The fields hold no file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrintGoodsInfoBean> {
        override fun createFromParcel(parcel: Parcel): PrintGoodsInfoBean {
            return PrintGoodsInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<PrintGoodsInfoBean?> {
            return arrayOfNulls(size)
        }
    }


}
