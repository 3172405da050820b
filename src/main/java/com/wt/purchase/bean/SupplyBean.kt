package com.wt.purchase.bean

/**
 * A supplier (appSupplier/getSupplierList).
 */
data class SupplyBean(var supplier_id: Int? = null, var supplier_name: String = "")
