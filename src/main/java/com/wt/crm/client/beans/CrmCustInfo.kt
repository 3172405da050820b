/*
 * Data class whose fields are all nullable and all have defaults, so it can be built empty and
 * filled in part; it is a Parcelable. writeToParcel writes the 26 values in declaration order, and
 * the Parcel constructor reads them back in that same order. The read call depends on the type:
 * readValue for the boxed Int and Long, a typed list through SealArealist.CREATOR, a string list
 * for canalList, and readString for the rest. A parcel holds no field names, so adding, removing
 * or reordering a field means changing both lists alike.
 */
package com.wt.crm.client.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * The client part of a client's detail (crmCustom/getCustDetails): name, type, status, region and
 * address, picture, account, invoice and bank data, sale areas and channels, and when it was added
 * (create_time) and taken into the client library (add_time), in milliseconds.
 */
data class CrmCustInfo(
    var id: Int? = 0,
    var user_sn: String? = null,
    var user_name: String? = null,
    var custype_name: String? = null,
    var status: String? = null,
    var signing_date: String? = null,
    var sealArealist: List<SealArealist>? = null,
    var canalList: List<String>? = null,
    var sourceName: String? = null,
    var mobile_phone: String? = null,
    var ifusingName: String? = null,
    var create_time: Long? = null,
    var add_time: Long? = null,
    var provincename: String? = null,
    var cityname: String? = null,
    var districtname: String? = null,
    var address: String? = null,
    var custArea: String? = null,
    var head_appear: String? = null,
    var remarks: String? = null,
    var invoice_title: String? = null,
    var identity_number: String? = null,
    var register_address: String? = null,
    var register_phone: String? = null,
    var deposit_bank: String? = null,
    var account: String? = null
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.createTypedArrayList(SealArealist.CREATOR),
        source.createStringArrayList(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeValue keeps a null id apart from 0, which writeInt could not do; the reader must
        // match it with readValue and a cast.
        writeValue(id)
        writeString(user_sn)
        writeString(user_name)
        writeString(custype_name)
        writeString(status)
        writeString(signing_date)
        // writeTypedList writes a marker for a null list, so a null list comes back as null rather
        // than empty.
        writeTypedList(sealArealist)
        writeStringList(canalList)
        writeString(sourceName)
        writeString(mobile_phone)
        writeString(ifusingName)
        // The times are boxed Long values written with writeValue, so an absent time comes back
        // null rather than 0.
        writeValue(create_time)
        writeValue(add_time)
        writeString(provincename)
        writeString(cityname)
        writeString(districtname)
        writeString(address)
        writeString(custArea)
        writeString(head_appear)
        writeString(remarks)
        writeString(invoice_title)
        writeString(identity_number)
        writeString(register_address)
        writeString(register_phone)
        writeString(deposit_bank)
        writeString(account)
    }

    /**
     * 0, since nothing in it is a file descriptor.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CrmCustInfo> = object : Parcelable.Creator<CrmCustInfo> {
            override fun createFromParcel(source: Parcel): CrmCustInfo = CrmCustInfo(source)
            // arrayOfNulls gives an array of the asked size with every slot null, for the platform
            // to fill.
            override fun newArray(size: Int): Array<CrmCustInfo?> = arrayOfNulls(size)
        }
    }
}
