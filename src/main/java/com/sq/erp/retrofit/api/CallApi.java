/*
 * Declares call-record endpoints as RxJava Observables: department and per-person record lists, a
 * department list, a recommend call, and one record query whose full address the caller supplies.
 */
package com.sq.erp.retrofit.api;

import com.google.gson.JsonObject;
import com.sq.erp.beans.CallRecordBean;
import com.sq.erp.beans.DepListBean;
import com.sq.erp.beans.DepRecordBean;
import com.sq.erp.beans.PersonRecordBean;
import com.wt.base_library.bean.Common;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CallApi {
    @POST()
    Observable<Common<CallRecordBean>> getCallRecord(@Url String url, @Body Map<String,Object> params);

    /**
     * The department list is decoded straight into DepListBean, without the Common envelope the
     * other methods use.
     */
    @POST("role/departmentlist")
    Observable<DepListBean> departmentlist();

    @POST("callrecord/getDepRecordList")
    Observable<Common<DepRecordBean>> getDepRecordList(@Body Map<String,Object> params);

    @POST("callrecord/getPersonRecordList")
    Observable<Common<PersonRecordBean>> getPersonRecordList(@Body Map<String,Object> params);
    @POST("callrecord/recommend")
    Observable<Common<JsonObject>> reommend(@Body Map<String,Object> params);

}
