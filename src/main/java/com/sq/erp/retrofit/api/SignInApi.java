/*
 * Declares attendance, sign-in, schedule and staff endpoints as RxJava Observables. Most take a
 * String-valued map or no argument; the sign-in submission takes a ready-made request body
 * instead.
 */
package com.sq.erp.retrofit.api;

import com.google.gson.JsonObject;
import com.sq.erp.beans.PunchBean;
import com.sq.erp.beans.PunchRecordBean;
import com.sq.erp.beans.ScheduleDetailBean;
import com.sq.erp.beans.SignCustBean;
import com.sq.erp.beans.SignInDef;
import com.sq.erp.beans.SignInTrackBean;
import com.sq.erp.beans.SignUserBean;
import com.sq.erp.beans.SubCustorm;
import com.wt.base_library.bean.Common;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SignInApi {
    /**
     * The reply is a bare JsonObject rather than a Common envelope.
     */
    @POST("Attend/AddAttendance")
    Observable<JsonObject> addAttendance(@Body Map<String , String> params);
    /**
     * A prebuilt RequestBody bypasses the converter and is sent as given, so the caller decides
     * its media type and content, for example multipart or JSON.
     */
    @POST("signin/AddSignin")
    Observable<Common<JsonObject>> addSignin(@Body RequestBody params);
    /**
     * With no parameter, Retrofit sends this POST with an empty body. The same holds for the other
     * no-argument methods below.
     */
    @POST("Attend/GetAttenState")
    Observable<Common<PunchBean>> getAttenState();
    @POST("signin/SignDefault")
    Observable<Common<SignInDef>> getSignDefault();
    @POST("signin/GetCustInfo")
    Observable<Common<SignCustBean>> getSigninCustInfo();
    @POST("signin/GetSignUser")
    Observable<Common<SignUserBean>> getSignUser();
    @POST("schedule/GetSchedule")
    Observable<Common<ScheduleDetailBean>> GetSchedule(@Body Map<String , String> params);
    /**
     * Raw Common leaves the payload untyped; this map takes Object values, unlike the String maps
     * around it.
     */
    @POST("schedule/DelMySch")
    Observable<Common> DelMySch(@Body Map<String , Object> params);
    @POST("signin/GetSigninLog")
    Observable<Common<SignInTrackBean>> getSigninLog(@Body Map<String , String> params);
    //获取考勤记录
    @POST("Attend/GetCrmAttendance")
    Observable<Common<List<PunchRecordBean>>> getCrmAttendance(@Body Map<String , String> params);

    /**
     * Staff arrive as a JSON array decoded into a List inside Common.
     */
    @POST("Attend/GetSubStuff")
    Observable<Common<List<SubCustorm>>> getSubStuff();

}
