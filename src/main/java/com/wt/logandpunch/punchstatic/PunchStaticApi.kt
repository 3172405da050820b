/*
 * Retrofit declarations for the attendance statistics endpoints: both POST a free-form map as the
 * JSON body and return the parsed response wrapped in LiveData.
 */
package com.wt.logandpunch.punchstatic

import androidx.lifecycle.LiveData
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.ApiResponse
import com.wt.logandpunch.model_log.entity.PunchDetailBean
import com.wt.logandpunch.model_log.entity.PunchStaticBean
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.POST

interface PunchStaticApi {
    /**
     * 考勤统计列表
     */
    @POST("oa/attendance/app/getCount")
    fun getPunchStaticList(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<PunchStaticBean>>>
    /**
     * Takes the same kind of body map as the list call, but reads the payload as PunchDetailBean.
     */
    @POST("oa/attendance/app/getCountDetail")
    fun getPunchDetail(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<PunchDetailBean>>>
}
