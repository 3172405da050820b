/*
 * Unwraps a LiveData Common answer and hands the data to onSuccess. Failed or null answers go to
 * LiveDataResponseUtil.fail.
 */
package com.wt.base_library.retrofit

import android.content.Context
import androidx.lifecycle.Observer
import com.wt.base_library.bean.Common

/**
 * Observes a LiveData answer of the backend: hands its data to onSuccess, or shows a failed
 * answer as MDefaultObserver does.
 */
class LiveDataObserver<T>(
    private val context: Context,
    private val onSuccess: (T) -> Unit
) : Observer<Common<out T>> {

    /** For Java callers, whose lambdas return nothing. */
    constructor(context: Context, onSuccess: LoadingObserver.OnSuccess<T>) :
            this(context, { onSuccess.onSuccess(it) })

    override fun onChanged(common: Common<out T>?) {
        // fail returns at once for null, so a null answer shows nothing and onSuccess is not
        // called.
        if (common == null || common.isError) {
            LiveDataResponseUtil.fail(context, common)
        } else {
            // The cast is unchecked, so a success whose data is null still reaches onSuccess as
            // null.
            @Suppress("UNCHECKED_CAST")
            onSuccess(common.data as T)
        }
    }
}
