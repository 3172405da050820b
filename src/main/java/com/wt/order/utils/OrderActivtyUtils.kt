/*
 * Holds one shared, mutable list of activities in a companion object.
 */
package com.wt.order.utils

import android.app.Activity

class OrderActivtyUtils {
    companion object {
        var activtylist: MutableList<Activity> = ArrayList()
    }
}
