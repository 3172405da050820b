/*
 * Payload of company entries plus a customer name, both defaulting empty.
 */
package com.wt.crm.follow.entity

data class Result(var companyInfos:List<CompanyInfo> = emptyList(),
        var cust_name:String = "",
)
