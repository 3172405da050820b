/*
 * Holds one refund record as mutable properties. Being a data class, it gets equals, hashCode,
 * toString and copy over every constructor property, so two records with the same values compare
 * equal.
 */
package com.wt.order.carorder.bean

data class RefundDetailResult(
        var amount: Double? = 0.0,
        var auditor: String? = "",
        var create_time: String? = "",
        var data_src: Int? = 0,
        var data_type: Int? = 0,
        var id: Int? = 0,
        var moneys_annex: String,
        var operationer: String? = "",
        var payStatusValue: String? = "",
        var pay_company_id: Int? = 0,
        var pay_company_name: String? = "",
        var pay_customer_id: Int? = 0,
        var pay_kind: Int? = 0,
        var pay_number: String? = "",
        var pay_status: Int? = 0,
        var pay_time: String? = "",
        var pay_type: Int? = 0,
        var rc_company_id: Int? = 0,
        var rc_company_name: String? = "",
        var receiveMoney: Double? = 0.0,
        var relate_sn: String? = "",
        var remark: String? = "",
        var serial_number: String? = "",
        var transactor: String? = "",
        var update_time: String? = "",
        var waitMoney: Double? = 0.0
)
