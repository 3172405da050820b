/*
 * A singleton that sends failed answers to MDefaultObserver.onFail. setResult uses the top
 * activity as context, and fail uses the caller's.
 */
package com.wt.base_library.retrofit

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.wt.base_library.bean.Common

/**
 * Where failed answers of the LiveData calls end up: shown by MDefaultObserver's rules (the
 * message, or a logout for status 4001).
 */
object LiveDataResponseUtil {
    /** A failed answer that no observer receives; it is shown over the top activity. */
    @JvmStatic
    fun setResult(common: Common<*>) {
        // The top activity may be null when no activity is shown; fail accepts a nullable context
        // and passes it on as it is.
        fail(ActivityUtils.getTopActivity(), common)
    }

    fun fail(context: Context?, common: Common<*>?) {
        // Nothing to show without an answer, so null is dropped silently.
        if (common == null) return
        // A throwaway observer is built only to reuse onFail's handling; its onSuccess is never
        // meant to run and does nothing.
        object : MDefaultObserver<Common<*>>(context) {
            override fun onSuccess(responseBody: Common<*>?) {}
        }.onFail(common)
    }
}
