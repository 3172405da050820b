/*
 * Pairs deal and real money totals with a nullable list of Order entries.
 */
package com.wt.crm.client.beans

data class OrderRecordBean(var dealMoney: Int? = null,
                           var orderList: List<Order>? = null,
                           var realMoney: Int? = null)
