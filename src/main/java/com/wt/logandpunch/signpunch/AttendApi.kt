/*
 * Retrofit declarations for daily punching: fetching the day's punch group, submitting a punch,
 * listing punch records and querying punch status. Every call is a POST that returns LiveData. All
 * but the day query send a map as the JSON body, and the status call leaves its payload as an
 * untyped JsonObject.
 */
package com.wt.logandpunch.signpunch

import androidx.lifecycle.LiveData
import com.google.gson.JsonObject
import com.wt.base_library.bean.Common
import com.wt.base_library.retrofit.ApiResponse
import com.wt.logandpunch.bean.AttendBean
import com.wt.logandpunch.bean.AttendRecordBean
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.POST

interface AttendApi {
    /**
     * 获取单日的打卡
     */
    @POST("oa/attendance/punchGroup2")
    fun getDayAttend(): LiveData<ApiResponse<Common<AttendBean>>>

    /**
     * 打卡
     */
    @POST("oa/attendance/punch2")
    fun punch(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

    /**
     * 打卡记录
     */
    @POST("oa/attendance/getList")
    fun getAttendRecord(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<AttendRecordBean>>>

    /**
     * 获取打卡状态
     */
    @POST("oa/attendance/getPunchStatus")
    fun  getPunchStatus(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<JsonObject>>>
}
