/*
 * Holds the data for a return request and turns it into a name-to-value map by reflection, so each
 * property reaches the map under its own field name.
 */
package com.wt.purchase.bean

data class NewReturnParamsBean(
    var account: String? = null,
    var account_bank: String? = null,
    var account_name: String? = null,
    var annex: List<Annex>? = null,
    var approve_return: Double? = null,
    var concact: String? = null,
    var goods: List<Good>? = null,
    var need_return: Double? = null,
    var operator: String? = null,
    var order_id: String? = null,
    var order_sn: String? = null,
    var real_return: String? = null,
    var remarks: List<Remark>? = null,
    var return_attach: List<ReturnAttach>? = null,
    var return_person: String? = null,
    var return_type: Int? = null,
    var return_way: Int? = 1,
    var source: Int? = null
) {
    // Collects every declared field by name; non-null annex and remarks are passed as their string form
    fun getParams(): HashMap<String, Any?> {
        val fields = NewReturnParamsBean::class.java.declaredFields
        val hashMap = HashMap<String, Any?>()
        fields.forEach {
            // The backing fields are private, so access must be opened before get can read them.
            it.isAccessible = true
            if (it.name == "annex" || it.name == "remarks") {
                if (it.get(this) != null) {
                    // A list becomes its toString form, so the map holds one string such as "[a,
                    // b]" instead of the list itself.
                    hashMap[it.name] = it.get(this).toString()
                } else {
                    hashMap[it.name] = it.get(this)
                }
            } else {
                hashMap[it.name] = it.get(this)
            }
        }
        return hashMap
    }
}
