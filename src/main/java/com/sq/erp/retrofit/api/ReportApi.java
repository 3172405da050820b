/*
 * Declares work-report endpoints for listing, inserting, deleting and commenting, plus a
 * subordinate list. All are RxJava Observables posting map bodies.
 */
package com.sq.erp.retrofit.api;

import com.google.gson.JsonObject;
import com.wt.logandpunch.model_log.entity.ReportBean;
import com.wt.base_library.bean.Common;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ReportApi {
    /**
     * The url argument fills one path segment under crmReport. Retrofit percent-encodes it by
     * default, so a value containing a slash becomes %2F rather than adding segments.
     */
    @POST("crmReport/{url}")
    Observable<Common<ReportBean>> getReportList(@Path("url") String url, @Body HashMap<String,Object> params);
    @POST("crmReport/insert")
    Observable<Common> insertReport(@Body HashMap<String,Object> params);

    @POST("crmReport/delete")
    Observable<Common> deleteReport(@Body HashMap<String,Object> params);

    @POST("crmReport/addComment")
    Observable<Common> addComment(@Body HashMap<String,Object> params);

    @POST("crmReport/getComment")
    Observable<Common<ReportBean.ResultBean.ListBean>> getComment(@Body HashMap<String,Object> params);

    /**
     * The reply is a bare JsonObject, read by field name, not a Common envelope.
     */
    @POST("app/juniorlist")
    Observable<JsonObject> juniorList(@Body HashMap<String,Object> params);
}
