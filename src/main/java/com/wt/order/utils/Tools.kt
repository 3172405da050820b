package com.wt.order.utils

/** Helpers of the print layouts. */
object Tools {
    /** Splits a list into pages of at most size items; a null list gives no pages. */
    @JvmStatic
    fun <T> splitList(list: List<T>?, size: Int): List<List<T>> = list?.chunked(size) ?: emptyList()
}
