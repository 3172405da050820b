/*
 * Wraps a nullable list of Result items as one object.
 */
package com.wt.purchase.bean

data class PayAccountBean(
    var result: List<Result>? = null
)
