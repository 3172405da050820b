/*
 * Sets the app accent color as the SwipeRefreshLayout spinner color.
 */
package com.wt.base_library.utils

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.wt.base_library.R

class SrlUtils {
    companion object {
        fun setSwipeRe(srl: SwipeRefreshLayout) {
            srl.setColorSchemeResources(R.color.colorAccent)
        }
    }
}
