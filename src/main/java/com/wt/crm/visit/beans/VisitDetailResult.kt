/*
 * Holds one visit's detail fields; photo and record default to empty objects, while plan defaults
 * to null.
 */
package com.wt.crm.visit.beans

data class VisitDetailResult(
    var contact: String? = "",
    var cust_address: String? = "",
    var cust_name: String? = "",
    var employee_name: String? = "",
    var mobile_phone: String? = "",
    var photo: Photo? = Photo(),
    var plan: Plan? = null,
    var record: VisitDetailRecord? = VisitDetailRecord()
)
