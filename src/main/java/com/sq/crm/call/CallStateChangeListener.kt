package com.sq.crm.call

/** Gets each call state that CallStateListenerModule tells apart, with the other side's number. */
interface CallStateChangeListener {
    fun onCallStateChanged(state: String, phoneNumber: String)
}
