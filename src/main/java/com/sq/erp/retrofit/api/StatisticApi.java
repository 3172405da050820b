/*
 * Declares statistics endpoints for customer chart reports, a person list, a department list and
 * an achievement report, all as RxJava Observables.
 */
package com.sq.erp.retrofit.api;

import com.sq.erp.statistic.bean.ChartDayBean;
import com.sq.erp.statistic.bean.PerformanceBean;
import com.wt.base_library.bean.StatisDepartBean;
import com.wt.base_library.bean.StatisPersonBean;
import com.wt.base_library.bean.Common;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface StatisticApi {
    /**
     * The url argument fills one percent-encoded segment under custReport, so a slash in it
     * becomes %2F instead of a new segment.
     */
    @POST("custReport/{url}")
    Observable<Common<ChartDayBean>> customReport(@Path("url") String url, @Body HashMap<String, Object> params);
    // crmCustom/getAllPersonByCRM
    @POST("crmCustom/getAllPersonByCRM")
    Observable<Common<StatisPersonBean>> getAllPersonByCRM();
    //统计部门
    @POST("role/departmentlist")
    Observable<Common<List<StatisDepartBean>>> getDepartmentlist();
    /**
     * Achievement data is decoded into PerformanceBean inside Common.
     */
    @POST("custReport/AppCustomAchieveReport")
    Observable<Common<PerformanceBean>> customAchieveReport(@Body HashMap<String, Object> params);
}
