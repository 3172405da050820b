/*
 * Routes one failed answer into MDefaultObserver's shared failure handling, so LiveData callers
 * need no error code of their own.
 */
package com.sq.erp.retrofit

import com.blankj.utilcode.util.ActivityUtils
import com.wt.base_library.bean.Common

/**
 * Where the failed answers of the LiveData calls end up (LiveDataCallAdapter hands them here
 * instead of to the observer): shown by MDefaultObserver's rules over the top activity (the
 * message, a logout for status 4001, the perfect-info screen for 4013).
 */
object LiveDataResponseUtils {
    @JvmStatic
    fun setResult(common: Common<Any>?) {
        if (common == null) return
        // This observer exists only so its onFail can be called; onSuccess is left empty because
        // it is not used here.
        object : MDefaultObserver<Common<Any>>(ActivityUtils.getTopActivity()) {
            override fun onSuccess(t: Common<Any>) {}
        }.onFail(common)
    }
}
