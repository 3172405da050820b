/*
 * Declares call-recording endpoints: token retrieval, record upload and URL, user and call-status
 * updates. Each returns an RxJava Observable and takes a String-valued map where it needs
 * parameters.
 */
package com.sq.erp.retrofit.api;

import com.google.gson.JsonObject;
import com.wt.base_library.bean.Common;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RecordApi {
    @POST("callrecord/updatUrl")
    Observable<Common<JsonObject>> updatUrl(@Body HashMap<String,String> params);

    @POST("getTokenAPK")
    Observable<Common<JsonObject>> getTokenAPK();
    @POST("callrecord/insertApk")
    Observable<Common<String>> uploadRecord(@Body HashMap<String,String> params);
    @POST("callrecord/updatUserID")
    Observable<Common<String>> updatUserID(@Body HashMap<String,String> params);


    /**
     * Unlike the other methods here, the reply is decoded as a bare JsonObject with no Common
     * envelope.
     */
    @POST("call/updateCallStatus")
    Observable<JsonObject> updateCallStatus(@Body HashMap<String, String> params);
}
