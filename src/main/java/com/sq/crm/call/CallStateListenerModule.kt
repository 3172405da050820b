package com.sq.crm.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

/**
 * Turns the phone's call states (idle, ringing, off hook) into the states Api handles:
 * incoming_call, incoming_answered, incoming_hangup, incoming_answered_hangup, outgoing_call,
 * outgoing_answered_hangup, outgoing_hangup, and while a call goes on, a second call that rings:
 * new_incoming_hangup_while_calling (refused), current_call_hangup_for_new_incoming (the current
 * call ended for it) or new_incoming_answered_while_calling (both kept). The phone does not say
 * whether an outgoing call was answered: its latest call-log entry does (a duration above 0).
 * The outgoing number comes from the new-outgoing-call broadcast, else from the call in progress.
 */
object CallStateListenerModule {
    private var listener: CallStateChangeListener? = null
    private var context: Context? = null
    private var phoneStateListener: PhoneStateListener? = null

    private var lastState = TelephonyManager.CALL_STATE_IDLE
    private var incoming = false
    private var currentNumber = ""
    private var currentStart = 0L
    private var outgoingNumber = ""
    private var waitingNumber = ""
    private var waitingSince = 0L

    private val outgoingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER) ?: ""
        }
    }

    fun setOnCallStateListener(listener: CallStateChangeListener) {
        this.listener = listener
    }

    fun removeCallStateListener() {
        listener = null
    }

    fun startListening(context: Context) {
        if (phoneStateListener != null) return
        val app = context.applicationContext
        this.context = app
        lastState = TelephonyManager.CALL_STATE_IDLE
        val psl = object : PhoneStateListener() {
            @Deprecated("Deprecated in Java")
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                changed(state, phoneNumber ?: "")
            }
        }
        phoneStateListener = psl
        app.registerReceiver(outgoingReceiver, IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL))
        (app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .listen(psl, PhoneStateListener.LISTEN_CALL_STATE)
    }

    fun stopListening(context: Context) {
        val psl = phoneStateListener ?: return
        phoneStateListener = null
        val app = context.applicationContext
        (app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .listen(psl, PhoneStateListener.LISTEN_NONE)
        app.unregisterReceiver(outgoingReceiver)
    }

    private fun changed(state: Int, number: String) {
        val previous = lastState
        if (state == previous) return
        lastState = state
        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> if (previous == TelephonyManager.CALL_STATE_OFFHOOK) {
                waitingNumber = number
                waitingSince = System.currentTimeMillis()
            } else {
                incoming = true
                start(number)
                send("incoming_call", number)
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> when {
                waitingSince > 0 -> whileCalling()
                incoming -> send("incoming_answered", currentNumber)
                else -> {
                    start(outgoingNumber.ifEmpty { CallRecordingManager.record.phoneNumber })
                    send("outgoing_call", currentNumber)
                }
            }
            TelephonyManager.CALL_STATE_IDLE -> {
                val number = currentNumber
                val state = when {
                    incoming -> if (previous == TelephonyManager.CALL_STATE_RINGING && waitingSince == 0L) "incoming_hangup" else "incoming_answered_hangup"
                    latestCallSince(number, currentStart) -> "outgoing_answered_hangup"
                    else -> "outgoing_hangup"
                }
                incoming = false
                outgoingNumber = ""
                waitingSince = 0
                send(state, number)
            }
        }
    }

    /** A second call rang during this one, and the phone is back to one call in progress. */
    private fun whileCalling() {
        val since = waitingSince
        waitingSince = 0
        when {
            loggedSince(waitingNumber, since) -> send("new_incoming_hangup_while_calling", waitingNumber)
            loggedSince(currentNumber, currentStart) -> {
                send("current_call_hangup_for_new_incoming", currentNumber)
                incoming = true
                start(waitingNumber)
            }
            else -> send("new_incoming_answered_while_calling", waitingNumber)
        }
    }

    private fun start(number: String) {
        currentNumber = number
        currentStart = System.currentTimeMillis()
    }

    /** The latest call-log entry of the number was answered (lasted longer than 0 s). */
    private fun latestCallSince(number: String, since: Long): Boolean {
        var answered = false
        getLatestCallLogByPhoneNumber(context ?: return false, number) { answered = it > 0 }
        return answered && loggedSince(number, since)
    }

    /** The call log holds an entry of the number that started at or after since. */
    private fun loggedSince(number: String, since: Long): Boolean {
        val date = latestCallLogDate(context ?: return false, number)
        return date >= since - 1000
    }

    private fun send(state: String, number: String) {
        listener?.onCallStateChanged(state, number)
    }
}
