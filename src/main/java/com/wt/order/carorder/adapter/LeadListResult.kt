/*
 * Holds one record of a lead list as mutable, nullable properties, each defaulting to zero or an
 * empty string, so an instance can be built with no arguments. As a data class, it gets
 * value-based equals, hashCode, copy and toString over every listed property.
 */
package com.wt.order.carorder.adapter

/**
 * update_time is the only Long field here, while create_time and lend_date are kept as strings.
 */
data class LeadListResult(
          var car_id: Int? = 0,
          var car_num: String? = "",
          var car_sn: String? = "",
          var car_stock_process: Int? = 0,
          var company_id: Int? = 0,
          var create_time: String? = "",
          var customer_id: Int? = 0,
          var customer_name: String? = "",
          var goods_sum: Int? = 0,
          var id: Int? = 0,
          var lend_date: String? = "",
          var modifier_id: Int? = 0,
          var modifier_name: String? = "",
          var process: Int? = 0,
          var remark: String? = "",
          var sn: String? = "",
          var status: Int? = 0,
          var stock_process: Int? = 0,
          var type: Int? = 0,
          var update_time: Long? = 0,
          var warehouse_id: Int? = 0,
          var warehouse_name: String? = ""
  )
