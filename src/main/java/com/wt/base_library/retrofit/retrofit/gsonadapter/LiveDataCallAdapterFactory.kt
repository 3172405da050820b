/*
 * Plugs LiveData return types into Retrofit. get inspects a method's declared type and picks an
 * adapter. ApiResponseCallAdapter turns the Call into a LiveData that enqueues it once and posts
 * the wrapped result. Retrofit asks each registered factory in turn, so a null answer passes any
 * other type on to the next factory.
 */
package com.wt.base_library.retrofit.retrofit.gsonadapter

import androidx.lifecycle.LiveData
import com.wt.base_library.retrofit.ApiResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets API methods return LiveData<ApiResponse<X>> (for NetWorkResource) or LiveData<X> (through
 * LiveDataCallAdapter).
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A raw LiveData without a type argument is refused too, because its element type cannot
        // be read.
        if (getRawType(returnType) != LiveData::class.java || returnType !is ParameterizedType) {
            return null
        }
        val observableType = getParameterUpperBound(0, returnType)
        // For LiveData<ApiResponse<Common<X>>>, the response type handed on is Common<X>, the
        // inner argument that the converter parses the body into.
        if (getRawType(observableType) != ApiResponse::class.java || observableType !is ParameterizedType) {
            return LiveDataCallAdapter<Any>(observableType)
        }
        return ApiResponseCallAdapter<Any>(getParameterUpperBound(0, observableType))
    }
}

/**
 * Runs the call once, on first activation, and posts what it answered, failures included.
 */
class ApiResponseCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {
    override fun responseType(): Type = responseType

    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
        return object : LiveData<ApiResponse<R>>() {
            private val started = AtomicBoolean(false)
            override fun onActive() {
                super.onActive()
                // compareAndSet lets only the first activation enqueue the call. LiveData becomes
                // active again each time observers return after all have left, and a Retrofit Call
                // can be enqueued only once.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            // postValue may be called from any thread, so this works whichever
                            // executor Retrofit delivers callbacks on; of several quick posts,
                            // only the last is guaranteed to reach observers.
                            postValue(ApiResponse.create(response))
                        }

                        override fun onFailure(call: Call<R>, throwable: Throwable) {
                            postValue(ApiResponse.create(throwable))
                        }
                    })
                }
            }
        }
    }
}
