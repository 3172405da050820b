/*
 * The companion object keeps one process-wide list of added Activities in insertion order. remove
 * and finishAll finish Activities as well as dropping them from the list.
 */
package com.wt.base_library.utils

import android.app.Activity
import android.util.Log

/**
 * Keeps at most two screens of a flow open (the base library's copy of the app's
 * MyActivityManager): adding a third finishes the oldest one.
 */
open class MyActivityManager {
    companion object {

        var activitys: MutableList<Activity> = mutableListOf()

        fun addActivity(activity: Activity) {
            Log.e("ssss", "-addActivity(MyActivityManager.kt)>>${activitys.size}")
            // The check for exactly 2 runs before adding, so with [A, B] adding C finishes A and
            // leaves [B, C].
            if (activitys.size == 2) {
                activitys[0].finish()
                activitys.removeAt(0)
            }
            activitys.add(activity)
        }

        fun remove(activity: Activity) {
            // finish runs even for an Activity not in the list; the list then stays unchanged.
            activity.finish()
            activitys.remove(activity)
        }

        fun finishAll() {
            for (i in activitys) {
                i.finish()
            }
            activitys.clear()
        }
    }
}
