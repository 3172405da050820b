/*
 * Resends a punch from the popup's button by finding the hosting AttendActivity through the view's
 * context.
 */
package com.wt.logandpunch.signpunch

import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * "再次打卡" on the punch-failed popup: sends the same punch again from the AttendActivity that
 * shows the popup (the popup closes on the click).
 */
object PunchAgainClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        var context: Context? = v?.context
        // A view's context may be a wrapper, so baseContext is followed until the activity appears
        // or the chain ends; with no activity found, the click does nothing.
        while (context is ContextWrapper && context !is AttendActivity) {
            context = context.baseContext
        }
        (context as? AttendActivity)?.punch()
    }
}
