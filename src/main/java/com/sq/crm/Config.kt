package com.sq.crm

import android.content.Context

/**
 * What the host hands in: the listener that gets every result of Api as an InvokeResult string.
 * The application context is kept here by Api.init for the parts that have none of their own
 * (the database, the recorder's folder).
 */
object Config {
    var listener: OnCallRuntimeInfoListener? = null

    lateinit var context: Context

    interface OnCallRuntimeInfoListener {
        fun onCallRuntimeInfo(result: String)
    }
}
