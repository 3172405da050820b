/*
 * Declares the Retrofit POST endpoints for report logs, their comments, schedule reminders and
 * person details. Each method sends its map argument as the request body. Each returns a LiveData
 * carrying an ApiResponse around a Common-wrapped result, so callers observe the response instead
 * of waiting on it.
 */
package com.wt.logandpunch.model_log;

import androidx.lifecycle.LiveData;

import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.StatisPersonBean;
import com.wt.base_library.retrofit.ApiResponse;
import com.wt.logandpunch.model_log.entity.ReportBean;
import com.wt.logandpunch.model_log.entity.ScheduleDetailBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ReportApi {

    /**
     * The url argument fills the {url} segment, so this one method can reach any endpoint under
     * crmReport/. Every such response is decoded as Common<ReportBean>.
     */
    @POST("crmReport/{url}")
    LiveData<ApiResponse<Common<ReportBean>>> getReportList(@Path(value = "url")String url, @Body HashMap<String, Object> map);


    @POST("crmReport/addComment")
    LiveData<ApiResponse<Common<Object>>> addComment(@Body HashMap<String, Object> map);


    /**
     * Unlike the list call, this decodes into a single ReportBean.ResultBean.ListBean rather than
     * a whole ReportBean.
     */
    @POST("crmReport/getComment")
    LiveData<ApiResponse<Common<ReportBean.ResultBean.ListBean>>> getComment(@Body HashMap<String, Object> map);

    @POST("crmReport/insert")
    LiveData<ApiResponse<Common<Object>>> insertReport(@Body HashMap<String, Object> map);


    /**
     * 删除日志
     */
    @POST("crmReport/delete")
    LiveData<ApiResponse<Common<Object>>> deleteReport(@Body HashMap<String, Object> map);


    /**
     * 删除提醒
     */
    @POST("schedule/DelMySch")
    LiveData<ApiResponse<Common<Object>>> DelMySch(@Body Map<String, Object> body);


    /**
     * 提醒的详情
     */
    @POST("schedule/GetSchedule")
    LiveData<ApiResponse<Common<ScheduleDetailBean>>> GetSchedule(@Body Map<String, Object> body);


    /**
     * 获取相应人员详情
     */
    @POST("crmCustom/getPersonByEmployeeLocus")
    LiveData<ApiResponse<Common<StatisPersonBean>>> getPersonByEmployeeLocus(@Body Map<String, String> body);
}
