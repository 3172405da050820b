/*
 * Keeps one shared list of at most two live Activities and finishes the oldest when a third is
 * added. remove and finishAll both finish the Activities as well as drop them from the list.
 */
package com.sq.erp.utils

import android.app.Activity
import android.util.Log

/**
 * @Description : 按现在的设定只有两屏  一个首页  一个另任意一个页面  在开始启动另一页面时 会将当前的移除掉
 */
open class MyActivityManager {
    companion object {

        var activitys: MutableList<Activity> = mutableListOf()
        fun addActivity(activity: Activity) {

            Log.e("ssss", "-addActivity(MyActivityManager.kt:52)>>${activitys.size}")
            // Example: with [first, second], adding third finishes first and leaves [second,
            // third].
            if (activitys.size == 2) {
                Log.e("ssss", "-addActivity(MyActivityManager.kt:53)>>结束")
                activitys[0].finish()
                activitys.removeAt(0)
            }
            activitys.add(activity)
        }


        fun remove(activity: Activity) {
            Log.e("ssss", "-remove(MyActivityManager.kt:61)>>移除左后一个")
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
