/*
 * Turns a Retrofit call into a LiveData that starts the request the first time the LiveData gains
 * an active observer. A body that is a Common is either handed to LiveDataResponseUtil.setResult
 * or posted to observers, depending on its error flag and status. A network failure, or a body
 * that is null or not a Common, only shows a long toast, so observers receive no value.
 */
package com.wt.base_library.retrofit.retrofit.gsonadapter

import android.util.Log
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.LiveDataResponseUtil
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

class LiveDataCallAdapter<T>(private val responseType: Type) : CallAdapter<T, LiveData<T>> {
    override fun adapt(call: Call<T>): LiveData<T> {
        return object : LiveData<T>() {
            /**
             * onActive runs again each time observers come back after going inactive, and
             * compareAndSet lets only the first of those runs enqueue the call.
             */
            private val started = AtomicBoolean(false)
            override fun onActive() {
                super.onActive()
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<T> {
                        override fun onFailure(call: Call<T>, t: Throwable) {
                            ToastUtils.showLong("网络请求失败")
                        }

                        override fun onResponse(call: Call<T>, response: Response<T>) {
                            Log.e("sssss","==response=>>" + response.toString())
                            Log.e("sssss","===>>" + response.body().toString())
                            val commonCheck: Common<Any> = response.body() as? Common<Any> ?: run {
                                ToastUtils.showLong("网络请求失败")
                                return
                            }
                            // An error whose status is -1 still reaches observers through
                            // postValue; any other error goes only to
                            // LiveDataResponseUtil.setResult.
                            if (commonCheck.isError && commonCheck.status != -1) {
                                LiveDataResponseUtil.setResult(commonCheck)
                            } else {
                                // postValue can be called from whichever thread runs the callback.
                                postValue(response.body())
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Retrofit uses this type to choose the converter for the response body.
     */
    override fun responseType(): Type {
        return responseType
    }
}
