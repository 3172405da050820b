/*
 * Chooses the Retrofit call adapter for API methods that return LiveData, going by the type
 * argument inside the LiveData. Every other return type is declined, so the later factories in
 * Retrofit's list handle it.
 */
package com.sq.erp.retrofit

import androidx.lifecycle.LiveData
import com.sq.erp.retrofit.gsonadapter.LiveDataCallAdapter
import com.wt.base_library.retrofit.ApiResponse
import com.wt.base_library.retrofit.retrofit.gsonadapter.ApiResponseCallAdapter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets the API methods of this client return LiveData: LiveData<Common<X>> goes through
 * LiveDataCallAdapter (failed answers other than status -1 are shown by LiveDataResponseUtils),
 * LiveData<ApiResponse<X>> through the base library's ApiResponseCallAdapter (for NetWorkResource).
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit this factory does not handle the type. A raw LiveData with
        // no type argument is declined too.
        if (getRawType(returnType) != LiveData::class.java || returnType !is ParameterizedType) {
            return null
        }
        val observableType = getParameterUpperBound(0, returnType)
        // For LiveData<ApiResponse<X>> the adapter gets X, the inner argument. A raw ApiResponse
        // falls through to the line below.
        if (getRawType(observableType) == ApiResponse::class.java && observableType is ParameterizedType) {
            return ApiResponseCallAdapter<Any>(getParameterUpperBound(0, observableType))
        }
        // Any other argument, e.g. Common<X>, is passed whole as the body type.
        return LiveDataCallAdapter<Any>(observableType)
    }
}
