/*
 * Carries visit record query filters and paging, starting at page 1 with 20 per page, and exposes
 * them as a request parameter map.
 */
package com.wt.crm.visit.beans

import com.wt.base_library.utils.ObjectToMapUtils

import java.util.HashMap

data class VisitRecordParams(
    var customer_id: String? = null,
    var page: Int? = 1,
    var limit: Int? = 20,
    var recorddate: String? = null,
    var user_sn: String? = null, //员工ID
    var department : String? = null
) {
    //将对象的属性转换为参数Map
    fun getParams(): HashMap<String, Any> {
        return ObjectToMapUtils.objectToMap(this)
    }
}
