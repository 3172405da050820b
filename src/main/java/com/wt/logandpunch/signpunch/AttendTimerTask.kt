/*
 * Keeps the attend screen's clock text current from a timer thread, writing it only on the main
 * thread and only while the screen is alive.
 */
package com.wt.logandpunch.signpunch

import com.wt.base_library.utils.DateUtils
import kotlinx.android.synthetic.main.activity_attend.*
import java.util.TimerTask

/**
 * The clock on the punch button: each run (every second, from AttendActivity's timer) shows the
 * current time on the main thread.
 */
class AttendTimerTask(private val activity: AttendActivity) : TimerTask() {
    override fun run() {
        if (activity.isFinishing) return
        activity.runOnUiThread {
            // Checked again because the activity can start finishing between posting this block
            // and running it.
            if (!activity.isFinishing) activity.tv_attend_clock.text = DateUtils.getToday("HH:mm:ss")
        }
    }
}
