/*
 * Carries one goods row's counts, unit names and ids, prices, order and return figures, a
 * selection flag and nested child rows as a mutable record. A multi-type list adapter can render
 * it, and Android Parcel can carry it between components. getItemType gives the adapter its view
 * type from the private itemType, while setItemType and getItemType_2 write and read that value
 * raw. writeToParcel and the Parcel constructor work as a pair and must visit the same fields in
 * the primary-constructor order, and arrgift recurses through this class's own CREATOR. equals is
 * written by hand over every constructor property, and the data class still generates hashCode
 * from those same properties.
 */
package com.wt.order.carorder.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.wt.order.inventory.bean.InventoryGoodsBean

/**
 * Most properties are nullable but default to 0, an empty string or null. The non-null ones are
 * price, total_money, isChoose, goodstype, parent_gid, arrgift, unitstr and saleOrderGoodsDetail,
 * and the Parcel constructor reads them back with non-null casts, readInt or !!. The order of this
 * parameter list is also the order of the parcel layout.
 */
data class CarGoodsResult(

        var car_current_cnt: Int? = 0,
        var car_current_cnt_str:String? = "",
        var car_lock_cnt: Int? = 0,
        var car_lock_cnt_str:String? = "",
        var current_cnt: Int? = 0,
        var current_cnt_str: String? = "",
        var goods_barcode: String? = "",
        var goods_id: Int?= 0,
        var goods_name: String? = "",
        var pic_url: String? = "",
        var unit_name_min: String? = "",
        var unit_name_one: String? = "",
        var unit_num_one: Int? = 0,
        var unit_num_two: Int? = 0,
        var unit_name_two: String? = "",

        private var itemType: Int? = 0,

        var isChoose: Boolean = false,//是否选中
        //序列化后的商品规格整理出来的规格信息
        var unitList: MutableList<InventoryGoodsBean.ListBean.UnitListBean>?=null,

        var cost_price:String? = null,
        var goods_num:Int? = 0,
        var goods_num_str:String?="",
        var goods_sn:String?="",
        var num:Int?=0,
        var remark:String?="",
        var unit: String? = "",
        var unit_id:Int?=0,
        var unit_id_min:Int?=0,
        var unit_id_one:Int?=0,
        var unit_id_two:Int?=0,
        var price: Double = 0.00,//单价
        var weight:Int?=0,

        var create_time:Long?=0,
        var money:Int? = 0,//金额
        var order_sn:String?="",
        var total_money:Double = 0.0,

        var update_time:Long?=0,
        var id:Int?=0,

        var remarks:String?="",

        var return_price:Int?=0,
        var return_sn:String?="",
        var return_sum:Int?=0,

        var order_price:Int?=0,
        var order_sum:Int?=0,
        var minUnitIsValid:Int?=null,//基础位是否有效
        var oneUnitIsValid:Int?=null,//2是否有效
        var twoUnitIsValid:Int?=null,//3是否有效

        var goodstype:Int = 0,
        //组合商品相关
        var parent_gid:Int = 0,          //组合商品父商品id
        var arrgift:MutableList<CarGoodsResult> = mutableListOf(),

        var unitstr: String = "",
        var saleOrderGoodsDetail: MutableList<PrintGoodsInfoBean> = mutableListOf()
):MultiItemEntity,Parcelable{

    // Returns itemType exactly as stored, null included, for callers that must not hit the !! in
    // getItemType.
    fun getItemType_2(): Int? {
        return itemType

    }

    // Gives the view type required by MultiItemEntity. The !! throws NullPointerException when
    // itemType is null, for example after setItemType(null); otherwise it returns the default 0 or
    // the last value set.
    override fun getItemType(): Int {
        return itemType!!
    }

    // Accepts null, which getItemType_2 then returns but which makes getItemType throw. The value
    // also takes part in equals, hashCode and the parcel.
    fun setItemType(itemType: Int?) {
        this.itemType = itemType
    }


    // Passes each read straight into the primary constructor, so the reads are positional: their
    // order must match both the parameter list and writeToParcel, and one missing or extra read
    // shifts every later field. readValue returns tagged boxed values, so a null written by
    // writeValue comes back as null for the Int? and Long? fields. createTypedArrayList returns
    // null for a list that was written as null, which unitList allows but the !! on arrgift and
    // saleOrderGoodsDetail does not.
    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            1 == source.readInt(),
            source.createTypedArrayList(InventoryGoodsBean.ListBean.UnitListBean.CREATOR),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Double::class.java.classLoader) as Double,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readValue(Double::class.java.classLoader) as Double,
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int,
            source.readValue(Int::class.java.classLoader) as Int,
            source.createTypedArrayList(CREATOR)!!,
            source.readString()!!,
            source.createTypedArrayList(PrintGoodsInfoBean.CREATOR)!!)

    // Writes the fields in primary-constructor order. Nullable numbers go through writeValue so
    // that null survives, and strings go through writeString.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(car_current_cnt)
            writeString(car_current_cnt_str)
            writeValue(car_lock_cnt)
            writeString(car_lock_cnt_str)
            writeValue(current_cnt)
            writeString(current_cnt_str)
            writeString(goods_barcode)
            writeValue(goods_id)
            writeString(goods_name)
            writeString(pic_url)
            writeString(unit_name_min)
            writeString(unit_name_one)
            writeValue(unit_num_one)
            writeValue(unit_num_two)
            writeString(unit_name_two)
            writeValue(itemType)
            // Stored as 1 or 0, and the reader restores it with 1 == readInt().
            writeInt((if (isChoose) 1 else 0))
            // writeTypedList writes the size and then each element through that element's own
            // writeToParcel; a null list is recorded as such, so createTypedArrayList returns null
            // for unitList.
            writeTypedList(unitList)
            writeString(cost_price)
            writeValue(goods_num)
            writeString(goods_num_str)
            writeString(goods_sn)
            writeValue(num)
            writeString(remark)
            writeString(unit)
            writeValue(unit_id)
            writeValue(unit_id_min)
            writeValue(unit_id_one)
            writeValue(unit_id_two)
            // price and total_money are non-null Double, but writeValue boxes them with a Double
            // tag, which matches the reader's readValue(...) as Double.
            writeValue(price)
            writeValue(weight)
            writeValue(create_time)
            writeValue(money)
            writeString(order_sn)
            writeValue(total_money)
            writeValue(update_time)
            writeValue(id)
            writeString(remarks)
            writeValue(return_price)
            writeString(return_sn)
            writeValue(return_sum)
            writeValue(order_price)
            writeValue(order_sum)
            writeValue(minUnitIsValid)
            writeValue(oneUnitIsValid)
            writeValue(twoUnitIsValid)
            // goodstype and parent_gid are non-null Int, but they are written with writeValue so
            // that the reader's cast to Int receives a tagged Integer.
            writeValue(goodstype)
            writeValue(parent_gid)
            // Each child row is written by this same method, so it carries its own arrgift list,
            // and the reader rebuilds the children recursively through CREATOR, one recursion
            // level per nesting level.
            writeTypedList(arrgift)
            writeString(unitstr)
            // Must stay the last write, because it matches the final read in the Parcel
            // constructor.
            writeTypedList(saleOrderGoodsDetail)
        }
    }

    // 0 means none of the written contents are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Prints the fields from car_current_cnt through twoUnitIsValid in declaration order.
    // goodstype, parent_gid, arrgift, unitstr and saleOrderGoodsDetail do not appear, so nested
    // children are never printed.
    override fun toString(): String {
        return "CarGoodsResult(car_current_cnt=$car_current_cnt, car_current_cnt_str=$car_current_cnt_str, car_lock_cnt=$car_lock_cnt, car_lock_cnt_str=$car_lock_cnt_str, current_cnt=$current_cnt, current_cnt_str=$current_cnt_str, goods_barcode=$goods_barcode, goods_id=$goods_id, goods_name=$goods_name, pic_url=$pic_url, unit_name_min=$unit_name_min, unit_name_one=$unit_name_one, unit_num_one=$unit_num_one, unit_num_two=$unit_num_two, unit_name_two=$unit_name_two, itemType=$itemType, isChoose=$isChoose, unitList=$unitList, cost_price=$cost_price, goods_num=$goods_num, goods_num_str=$goods_num_str, goods_sn=$goods_sn, num=$num, remark=$remark, unit=$unit, unit_id=$unit_id, unit_id_min=$unit_id_min, unit_id_one=$unit_id_one, unit_id_two=$unit_id_two, price=$price, weight=$weight, create_time=$create_time, money=$money, order_sn=$order_sn, total_money=$total_money, update_time=$update_time, id=$id, remarks=$remarks, return_price=$return_price, return_sn=$return_sn, return_sum=$return_sum, order_price=$order_price, order_sum=$order_sum, minUnitIsValid=$minUnitIsValid, oneUnitIsValid=$oneUnitIsValid, twoUnitIsValid=$twoUnitIsValid)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarGoodsResult> = object : Parcelable.Creator<CarGoodsResult> {
            // Delegates to the secondary constructor, so the read order is defined in that one
            // place.
            override fun createFromParcel(source: Parcel): CarGoodsResult = CarGoodsResult(source)
            // Returns an array of nulls of the requested size, as Parcelable array creation
            // expects.
            override fun newArray(size: Int): Array<CarGoodsResult?> = arrayOfNulls(size)
        }
    }

    // Compares every primary-constructor property, including itemType and isChoose. Toggling the
    // selection flag therefore makes an otherwise identical row unequal, which changes the result
    // of list lookups such as indexOf or contains. price and total_money are compared with
    // compareTo instead of ==. The list properties use list equality, which calls this method on
    // each arrgift child in turn.
    override fun equals(o: Any?): Boolean = when {
        // The identity check skips the long field-by-field walk when both references point to the
        // same object.
        this === o -> true
        // Data classes are final, so this type check alone is enough to keep the comparison
        // symmetric.
        o !is CarGoodsResult -> false
        else -> car_current_cnt == o.car_current_cnt && car_current_cnt_str == o.car_current_cnt_str && car_lock_cnt == o.car_lock_cnt && car_lock_cnt_str == o.car_lock_cnt_str && current_cnt == o.current_cnt && current_cnt_str == o.current_cnt_str && goods_barcode == o.goods_barcode && goods_id == o.goods_id && goods_name == o.goods_name && pic_url == o.pic_url && unit_name_min == o.unit_name_min && unit_name_one == o.unit_name_one && unit_num_one == o.unit_num_one && unit_num_two == o.unit_num_two && unit_name_two == o.unit_name_two && itemType == o.itemType && isChoose == o.isChoose && unitList == o.unitList && cost_price == o.cost_price && goods_num == o.goods_num && goods_num_str == o.goods_num_str && goods_sn == o.goods_sn && num == o.num && remark == o.remark && unit == o.unit && unit_id == o.unit_id && unit_id_min == o.unit_id_min && unit_id_one == o.unit_id_one && unit_id_two == o.unit_id_two && price.compareTo(o.price) == 0 && weight == o.weight && create_time == o.create_time && money == o.money && order_sn == o.order_sn && total_money.compareTo(o.total_money) == 0 && update_time == o.update_time && id == o.id && remarks == o.remarks && return_price == o.return_price && return_sn == o.return_sn && return_sum == o.return_sum && order_price == o.order_price && order_sum == o.order_sum && minUnitIsValid == o.minUnitIsValid && oneUnitIsValid == o.oneUnitIsValid && twoUnitIsValid == o.twoUnitIsValid && goodstype == o.goodstype && parent_gid == o.parent_gid && arrgift == o.arrgift && unitstr == o.unitstr && saleOrderGoodsDetail == o.saleOrderGoodsDetail
    }


}
