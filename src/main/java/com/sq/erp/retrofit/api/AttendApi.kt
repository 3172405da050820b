/*
 * Retrofit POST endpoints for attendance records, the day's punch group, today's punch status and
 * punching itself. Each sends a map as the JSON body, except the day's group call, which takes no
 * arguments.
 */
package com.sq.erp.retrofit.api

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


    @POST("oa/attendance/getList")
    fun getAttendRecord(@Body params: HashMap<String, Any>): LiveData<Common<AttendRecordBean>>


    @POST("oa/attendance/punchGroup2")
    fun getDayAttend(): LiveData<Common<AttendBean>>


    //获取当天打卡状态
    @POST("oa/attendance/getPunchStatus")
    fun getPunchStatus(@Body params: HashMap<String, Any>): LiveData<Common<JsonObject>>


    //打卡
    @POST("oa/attendance/punch2")
    fun punch(@Body params: HashMap<String, Any>): LiveData<ApiResponse<Common<Any>>>

}
