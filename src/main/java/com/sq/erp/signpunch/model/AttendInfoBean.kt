/*
 * Wraps an attendance response: config map, data payload, message and status code.
 */
package com.sq.erp.signpunch.model

data class AttendInfoBean(
    var crmAttendConfigMap: CrmAttendConfigMap,
    var data: Data,
    var msg: String,
    var status: Int
)
