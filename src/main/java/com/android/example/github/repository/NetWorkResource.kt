package com.android.example.github.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.wt.base_library.retrofit.ApiEmptyResponse
import com.wt.base_library.retrofit.ApiErrorResponse
import com.wt.base_library.retrofit.ApiResponse
import com.wt.base_library.retrofit.ApiSuccessResponse
import com.wt.base_library.retrofit.AppExecutors
import com.wt.base_library.retrofit.Resource

/**
 * Runs one network call and reports it as Resource: LOADING first, then SUCCESS with the body or
 * ERROR with the message. The call starts when the LiveData gets its first observer.
 */
class NetWorkResource<RequestType>(
    private val appExecutors: AppExecutors,
    private val createCall: () -> LiveData<ApiResponse<RequestType>>
) {
    private val result = MediatorLiveData<Resource<RequestType>>()

    init {
        result.value = Resource.loading(null)
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.value = when (response) {
                is ApiSuccessResponse -> Resource.success(response.body)
                is ApiEmptyResponse -> Resource.success(null)
                is ApiErrorResponse -> Resource.error(response.errorMessage, null)
                else -> Resource.error(null, null)
            }
        }
    }

    fun asLiveData(): LiveData<Resource<RequestType>> = result
}
