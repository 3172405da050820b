/*
 * Holds a list of CompanyInfo entries and cust_name, both empty by default.
 */
package com.sq.erp.beans

data class Result(
    var companyInfos: List<CompanyInfo> = listOf(),
    var cust_name: String = ""
)
