/*
 * Holds one return record's fields, all nullable with null defaults; is_closed and is_return are
 * Ints, real_return a Double.
 */
package com.wt.purchase.bean

data class ReturnListBean(var id: Int? = null, var is_closed: Int? = null, var is_return: Int? = null, var operator: String? = null,
                          var order_date: String? = null, var order_id: Int? = null, var order_sn: String? = null,
                          var real_return: Double? = null, var return_order_sn: String? = null, var supplier_name: String? = null)
