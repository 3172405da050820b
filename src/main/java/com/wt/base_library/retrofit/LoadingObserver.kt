/*
 * Follows one request through the LOADING, SUCCESS and ERROR states of a Resource. The isLoading
 * flag both opens the dialog at LOADING and closes it at either end state, so the two stay paired.
 * A SUCCESS resource still has its status checked, because the envelope can report a backend
 * error.
 */
package com.wt.base_library.retrofit

import android.content.Context
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.bean.Common
import com.wt.base_library.utils.LoadingDialogUtils

/**
 * Observes a NetWorkResource: shows the loading dialog while the request runs (when isLoading),
 * hands the answer's data to onSuccess, and shows a failed answer as MDefaultObserver does.
 */
class LoadingObserver<T>(
    private val context: Context,
    private val isLoading: Boolean,
    private val onSuccess: (T) -> Unit
) : Observer<Resource<out Common<out T>>> {

    /** For Java callers, whose lambdas return nothing. */
    constructor(context: Context, isLoading: Boolean, onSuccess: OnSuccess<T>) :
            this(context, isLoading, { onSuccess.onSuccess(it) })

    /**
     * A fun interface, so Java code can pass a lambda whose body returns void.
     */
    fun interface OnSuccess<T> {
        fun onSuccess(t: T)
    }

    override fun onChanged(resource: Resource<out Common<out T>>?) {
        when (resource?.status) {
            // A second LOADING with isLoading shows the dialog again; how that behaves is up to
            // LoadingDialogUtils.
            Status.LOADING -> if (isLoading) LoadingDialogUtils.showLoadingDialog(context)
            Status.SUCCESS -> {
                // The dialog closes before any result handling, so a failure message from fail is
                // not hidden behind it.
                if (isLoading) LoadingDialogUtils.hide(context)
                val common = resource.data
                if (common == null || common.isError) {
                    LiveDataResponseUtil.fail(context, common)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    onSuccess(common.data as T)
                }
            }
            // ERROR means the request itself failed, with no envelope to read, so a fixed toast is
            // shown instead of going through fail.
            Status.ERROR -> {
                if (isLoading) LoadingDialogUtils.hide(context)
                ToastUtils.showShort("网络连接失败")
            }
            // A null resource or status does nothing, and an open dialog stays open.
            null -> {}
        }
    }
}
