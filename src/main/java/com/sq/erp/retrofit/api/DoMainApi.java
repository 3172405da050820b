package com.sq.erp.retrofit.api;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 功能描述 多域名
 */
public interface DoMainApi {
    /**
     * The per-call url lets one client reach other domains. The caller builds the RequestBody and
     * so picks the content type; the reply stays raw JSON.
     */
    @POST()
    Observable<JsonObject> post(@Url String url, @Body RequestBody params);
    // A GET carries no body: its parameters go in the query.
    @GET()
    Observable<JsonObject> get(@Url String url, @QueryMap Map<String, Object> params);
}
