/*
 * Tracks activities registered by their callers so that finishAll can close all of them at once.
 */
package com.wt.base_library.utils

import android.app.Activity

object ActivityCollector {
    var activitys: MutableList<Activity> = ArrayList()

    fun addActivity(activity: Activity) {
        activitys.add(activity)
    }
    fun removeActivity(activity: Activity) {
        activitys.remove(activity)
    }
    fun finishAll() {
        for (activity in activitys) {
            // This skips activities that are already finishing.
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

}
