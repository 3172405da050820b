/*
 * Collects the transfer form's input in nullable fields and turns it into a request map only when
 * params is read, so every field must be set before that read. Fields left null are left out of
 * the map rather than sent as null.
 */
package com.wt.crm.client.beans

import com.google.gson.Gson
import com.google.gson.JsonArray

/**
 * What the "转移至成单库" form sends (crmSinglePart/insertSingle): the client, its status, the deal
 * date and the term of the deal, the amount, a note and an attached picture, the sale areas
 * (sealArea: objects with AreaName and AreaId) and the sale channel ids (custCanal).
 */
class TransferOrderParams {
    var user_sn: String? = null
    var user_name: String? = null
    var status: String? = null
    var deal_time: String? = null
    var start_time: String? = null
    var end_time: String? = null
    var amount: String? = null
    var remark: String? = null
    var img: String? = null
    var custCanal: Array<String>? = null
    /**
     * Sent under the key "sealArea", not under this field's name.
     */
    var sealAreaBeans: JsonArray? = null

    /**
     * The request body, built anew on each read from the fields that are set. Its toString is the
     * body as JSON, which is how the follow-up screen gets it back ("transInfo").
     */
    val params: HashMap<String, Any>
        get() {
            val map = object : HashMap<String, Any>() {
                // Copies into a plain HashMap first because Gson writes an anonymous class such as
                // this map as null.
                override fun toString(): String = Gson().toJson(HashMap<String, Any>(this))
            }
            user_sn?.let { map["user_sn"] = it }
            user_name?.let { map["user_name"] = it }
            status?.let { map["status"] = it }
            deal_time?.let { map["deal_time"] = it }
            start_time?.let { map["start_time"] = it }
            end_time?.let { map["end_time"] = it }
            amount?.let { map["amount"] = it }
            remark?.let { map["remark"] = it }
            img?.let { map["img"] = it }
            // Sent as a List of the ids, so the JSON holds an array of strings.
            custCanal?.let { map["custCanal"] = it.toList() }
            sealAreaBeans?.let { map["sealArea"] = it }
            return map
        }
}
