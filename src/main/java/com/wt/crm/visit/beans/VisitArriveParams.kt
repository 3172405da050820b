/*
 * Carries the fields of a visit arrival and exposes them as a map through ObjectToMapUtils.
 */
package com.wt.crm.visit.beans

import com.wt.base_library.utils.ObjectToMapUtils
import java.util.HashMap

data class VisitArriveParams(
    var address: String? = "",
    var cust_id: Int? = 0,
    var cust_lat: String? = null,
    var cust_lng: String? = null,
    var cust_name: String? = "",
    var plan_id: String? = null,
    var latitude: Double? = 0.0,
    var longitude: Double? = 0.0,
    var signin_id: Int? = null,
    var user_sn: String? = "",
    var pic: String?= ""
) {
    /**
     * The getter runs on every read, so each call converts the fields' current values.
     */
    val params: HashMap<String, Any>
        get() = ObjectToMapUtils.objectToMap(this)
}
