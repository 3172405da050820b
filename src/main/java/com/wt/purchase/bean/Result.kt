/*
 * Holds an account record whose every property is nullable and defaults to null, so Result()
 * builds an empty instance.
 */
package com.wt.purchase.bean

data class Result(var account: String? = null, var account_name: Any? = null, var account_status: Int? = null, var company_id: Int? = null,
                  var create_time: Long? = null, var customer_id: Int? = null, var deposit_bank: Any? = null, var id: Int? = null,
                  var ismain: Int? = null, var mall_receipts: Int? = null, var receipt_code: Any? = null, var type: Int? = null)
