package com.wt.purchase.bean

/**
 * A purchase order in full (appPurchase/getPurchaseOrder, getReturnPurchaseOrder).
 */
data class PurchaseDetailBean(var detail: Detail? = null)
