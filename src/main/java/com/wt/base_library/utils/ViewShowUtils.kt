/*
 * Sets a view GONE when its string is null or empty. It never makes the view visible.
 */
package com.wt.base_library.utils

import android.text.TextUtils
import android.view.View

class ViewShowUtils {
    companion object {
        fun nullGone(str: String?, view: View) {
            if (TextUtils.isEmpty(str)) view.visibility = View.GONE
        }
    }
}
