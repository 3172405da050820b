/*
 * Holds one order's fields as nullable properties, each defaulting to null; money values are Int
 * and order_time is a String.
 */
package com.wt.crm.client.beans

data class Order(var amount: Int? = null,
                 var goods_count: Int? = null,
                 var isagent: Int? = null,
                 var operationer: String? = null,
                 var order_sn: String? = null,
                 var order_status: String? = null,
                 var order_time: String? = null,
                 var order_id: String? = null,
                 var payment_money: Int? = null)
