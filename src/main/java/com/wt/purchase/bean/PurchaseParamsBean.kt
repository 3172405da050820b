/*
 * Holds the fields of a purchase form and flattens them into a key-value map for a request.
 * getParams walks the class's declared fields by reflection, so each property name becomes a map
 * key and its current value becomes the entry.
 */
package com.wt.purchase.bean

import com.wt.base_library.bean.GoodsApplyBean.Goodsbox
import java.util.HashMap

data class PurchaseParamsBean(
        var annex: MutableList<Annex>? = null,
        var bank_number: String? = null,
        var goodsbox: MutableList<Goodsbox>? = null,
        var identification_number: String? = null,
        var invoice_content: String? = null,
        var invoice_head: String? = null,
        var invoice_type: Int? = null,
        var opening_bank: String? = null,
        var order_date: String? = null,
        var register_address: String? = null,
        var register_phone: String? = null,
        var remarks: MutableList<Remark>? = null,
        var supplier_id: String? = null,
        var supplier_name: String? = null,
        var total_cost: String? = null,
        var trans_cost: String? = null){

        // Collects every declared field into a map; non-null annex/remarks lists are stored as their string form
        fun getParams():HashMap<String,Any?>{
                val hashMapOf = HashMap<String, Any?>()
                val declaredFields = PurchaseParamsBean::class.java.declaredFields
                declaredFields.forEach {
                        // Kotlin property backing fields are private, so reflection must open each
                        // one before calling get.
                        it.isAccessible=true
                        when(it.name){
                               "annex","remarks"->{
                                       // A null list stays a null entry. Otherwise the list's
                                       // toString is stored: two remarks give "[{...}, {...}]", a
                                       // JSON-like array, because Remark renders itself as an
                                       // object.
                                       if(it.get(this@PurchaseParamsBean) != null)
                                       hashMapOf[it.name]=it.get(this@PurchaseParamsBean).toString()
                                       else hashMapOf[it.name]=it.get(this@PurchaseParamsBean)
                               }
                                else-> hashMapOf[it.name]=it.get(this@PurchaseParamsBean)
                        }
                }
                return hashMapOf
        }

}
