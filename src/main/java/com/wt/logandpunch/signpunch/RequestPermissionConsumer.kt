/*
 * Turns the result of the location permission request into either activity.start() or a toast
 * asking the user to turn location on.
 */
package com.wt.logandpunch.signpunch

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

/**
 * Answer to the location permission request: granted starts locating, refused says why the punch
 * state can't be worked out.
 */
class RequestPermissionConsumer(private val activity: AttendActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            activity.start()
        } else {
            ToastUtils.showShort("请开启定位权限，否则无法考勤打卡")
        }
    }
}
