/*
 * Carries a single id, kept as a nullable String defaulting to null.
 */
package com.wt.purchase.bean

data class ReturnEvent(var id: String? = null)
