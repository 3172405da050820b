/*
 * Adapts a Retrofit Call into a LiveData that starts the request when it first gains an active
 * observer. A response with no body shows a failure toast. An error body whose status is not -1
 * goes to LiveDataResponseUtils.setResult, not to observers; any other body is posted to the
 * LiveData. Each LiveData enqueues its call at most once, so later observers see only the value
 * already posted.
 */
package com.sq.erp.retrofit.gsonadapter

import android.util.Log
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.ToastUtils
import com.sq.erp.retrofit.LiveDataResponseUtils
import com.wt.base_library.bean.Common
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

class LiveDataCallAdapter<T>(private val responseType: Type) : CallAdapter<T, LiveData<T>> {
    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<T>): LiveData<T> {
        return object : LiveData<T>() {
            /**
             * Without this flag, going inactive and active again would enqueue the same Call
             * twice. A Retrofit Call can run only once.
             */
            private val started = AtomicBoolean(false)
            override fun onActive() {
                super.onActive()
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<T> {
                        override fun onResponse(call: Call<T>, response: Response<T>) {

                            Log.e("sssss","==response=>>" +  response.toString())
                            Log.e("sssss","===>>" +   response.body())


                            // An error status or an empty body brings no body; it is reported as a failure.
                            if (response.body() == null) {
                                ToastUtils.showLong("网络请求失败")
                                return
                            }
                            // Errors other than status -1 go to the shared result handler instead of the observer
                            if ((response.body()  as Common<Any>).isError && ((response.body()  as Common<Any>).status != -1)){

                                LiveDataResponseUtils.setResult((response.body()!!)  as Common<Any>)

                            }else{
                                // postValue works from whatever thread the callback runs on.
                                postValue(response.body())
                            }


                        }

                        // On network or conversion failure, observers receive no value. Only the
                        // toast signals the failure.
                        override fun onFailure(call: Call<T>, t: Throwable) {
                            ToastUtils.showLong("网络请求失败")
                        }
                    })
                }
            }
        }
    }
}
