/*
 * Wraps a single nullable Details value, null when built without arguments.
 */
package com.wt.purchase.bean

data class ReturnDetailBean(var detail: Details? = null)
