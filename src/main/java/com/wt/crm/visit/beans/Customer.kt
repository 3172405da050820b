/*
 * Holds one customer record as a data class, so equality, hashCode, copy and toString come from
 * all seventeen constructor fields.
 */
package com.wt.crm.visit.beans

/**
 * Every field is nullable but has a non-null default, so a no-argument instance can be built; lat
 * and lng are strings.
 */
data class Customer(var address :String? = "",
                    var city :String? = "",
                    var company_id:Int? = 0,
                    var department :String? = "",
                    var distance :Double? = 0.0,
                    var district :String? = "",
                    var entry_person :String? = "",
                    var id :Int? = 0,
                    var is_leave:Int?=0,
                    var lat :String? = "",
                    var lng :String? = "",
                    var mobile_phone :String? = "",
                    var province :String? = "",
                     var salesman:Int? = 0,
                    var update_time :String? = "",
                    var user_name :String? = "",
                    var user_sn :String? = ""//客户编码
)
