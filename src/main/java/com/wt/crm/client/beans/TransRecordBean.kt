/*
 * Links checkIn and checkout names and ids to a customer, operator, creation time and remarks; all
 * fields default to null.
 */
package com.wt.crm.client.beans

data class TransRecordBean(
        var checkIn: String? = null,
        var checkIn_id: Int? = null,
        var checkout: String? = null,
        var checkout_id: Int? = null,
        var create_time: String? = null,
        var cust_id: Int? = null,
        var id: Int? = null,
        var operator: String? = null,
        var operator_id: Int? = null,
        var remarks: String? = null
)
