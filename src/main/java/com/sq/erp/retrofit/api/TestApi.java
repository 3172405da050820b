/*
 * Declares city lookups against one path in both LiveData and RxJava Observable forms, plus a
 * generic post returning a raw JsonObject.
 */
package com.sq.erp.retrofit.api;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;
import com.sq.erp.beans.CityChooseBean;
import com.wt.base_library.bean.Common;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TestApi {
    /**
     * getAddress2 and getAddress below post the same body to the same path. They differ only in
     * return type and the call adapter each requires.
     */
    @POST("city")
    LiveData<Common<List<CityChooseBean>>> getAddress2(@Body HashMap<String, Object> params);

    @POST("city")
    Observable<Common<List<CityChooseBean>>> getAddress(@Body HashMap<String, Object> params);

    @POST()
    Observable<JsonObject> test(@Body HashMap<String, Object> params);

}
