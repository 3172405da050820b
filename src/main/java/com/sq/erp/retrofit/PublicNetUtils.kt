/*
 * Holds static network helpers that several screens call. Each one subscribes on the IO scheduler
 * and hands its result back on the main thread through an OnCallback.
 */
package com.sq.erp.retrofit

import com.google.gson.JsonObject
import com.sq.erp.listener.OnCallback
import com.wt.base_library.bean.Common
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Requests that several screens share.
 */
class PublicNetUtils {
    companion object {
        /**
         * The number of applications waiting for the user's approval (the badge of 审批管理),
         * read from the reminder counts (crmRemind/appgetRemindCount, field "approveCount"; a
         * missing field counts as 0). The callback runs on the main thread, only on success.
         */
        fun getApproveCount(callback: OnCallback<Int>) {
            // Failures go to MDefaultObserver's default handling, and the callback is not called
            // for them.
            NetUtils.getApproveApiOld(false).appgetRemindCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MDefaultObserver<Common<JsonObject>>() {
                    override fun onSuccess(t: Common<JsonObject>) {
                        val data = t.data
                        // A field that is present but JSON null also gives 0, e.g.
                        // {"approveCount":null} gives 0 and {"approveCount":3} gives 3.
                        val count = if (data != null && data.has("approveCount") && !data.get("approveCount").isJsonNull)
                            data.get("approveCount").asInt else 0
                        callback.callback(count)
                    }
                })
        }
    }
}
