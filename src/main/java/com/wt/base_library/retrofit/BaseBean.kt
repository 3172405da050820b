package com.wt.base_library.retrofit

/** An answer read straight from a Call: its status, message and result. */
data class BaseBean<T>(
    var status: Int = 0,
    var msg: String? = "",
    var result: T? = null,
)
