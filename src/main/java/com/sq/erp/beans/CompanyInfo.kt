/*
 * One company's name, customer id and user_sn, each defaulting to empty or zero.
 */
package com.sq.erp.beans

data class CompanyInfo(
    var company_name: String ="",
    var customer_id: Int = 0,
    var user_sn: String = ""
)
