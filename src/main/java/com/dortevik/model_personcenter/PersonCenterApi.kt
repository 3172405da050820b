/*
 * Declares the person-center endpoints as a Retrofit interface. Each call posts a body and returns
 * LiveData that emits an ApiResponse wrapping Common<Any>, which needs a LiveData call adapter on
 * the Retrofit instance.
 */
package com.dortevik.model_personcenter

import androidx.lifecycle.LiveData

import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.ApiResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface PersonCenterApi {
    @POST("role/verPhone0222")
    fun sendCode(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    @POST("mobiles/verPhone")
    fun sendCodeForAgent(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    @POST("customerInfo/setUserHeadPic")
    fun setUserHeadPic(
        @Body params: HashMap<String, Any>
    ): LiveData<ApiResponse<Common<Any>>>

    /**
     * Unlike the other calls, the body is one String rather than a map, and is sent as the
     * converter serializes it.
     */
    @POST("mobileupdatePassword")
    fun updatePassword(@Body string: String): LiveData<ApiResponse<Common<Any>>>

    @POST("kefu/saveFeedBack")
    fun submitSuggestion(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>
}
