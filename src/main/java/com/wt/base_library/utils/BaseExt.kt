package com.wt.base_library.utils

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Kotlin forms of MyUtils' helpers: `x?.toString().ifNull("0")` gives "0" for null, empty or "null".
 */
fun String?.ifNull(data: String): String = MyUtils.ifNull(this, data)

/**
 * `srl.setSwipeRe()`: the refresh spinner in the app's accent colour, as MyUtils.setSwipeRe does.
 */
fun SwipeRefreshLayout.setSwipeRe() = MyUtils.setSwipeRe(this)
