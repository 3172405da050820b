package com.wt.purchase.bean

/**
 * Posted when a purchase order changed; id is the order's id.
 */
data class PurchaseEvent(var id: String? = null)
