/*
 * Wraps a LendDetailResult; without an argument, result gets a fresh default instance.
 */
package com.wt.order.carorder.bean

data class LendDetailBean(
    var result: LendDetailResult? = LendDetailResult(),
)
