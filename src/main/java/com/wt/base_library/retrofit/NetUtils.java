/*
 * Builds Retrofit instances and API proxies that share converters, timeouts and cookie handling
 * but differ in call adapters. Every call to builder creates a new OkHttpClient, so each API proxy
 * gets its own client. A session flag picks whether HttpNetWorkInterceptor is added ahead of
 * AddCookiesInterceptor. The API getters choose the adapter by return type: Rx Observables,
 * LiveData, or plain Calls.
 */
package com.wt.base_library.retrofit;

import com.wt.base_library.retrofit.api.StatisticApi;
import com.wt.base_library.retrofit.retrofit.gsonadapter.LiveDataCallAdapterFactory;
import com.wt.base_library.utils.BaseUrlConst;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the base library's Retrofit clients on the backend's /mfms/ path.
 * isSave: the session cookie that an answer sets (login, codes) is kept for later requests.
 */
public class NetUtils {
    /**
     * All BASE_URL getters resolve relative API paths under /mfms/, so interface paths must not
     * start with "/", or they replace that segment.
     */
    public static final String BASE_URL = BaseUrlConst.DOMAIN + "/mfms/";

    /**
     * Connect, read and write each time out after 20 seconds, on their own, not as a total.
     */
    static OkHttpClient getHttpClient(boolean isSave) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
        // Added first, so it runs ahead of AddCookiesInterceptor on the way out; OkHttp runs
        // application interceptors in the order they are added.
        if (isSave) {
            builder.addInterceptor(new HttpNetWorkInterceptor());
        }
        // Always present, whatever isSave is.
        return builder.addInterceptor(new AddCookiesInterceptor()).build();
    }

    private static Retrofit.Builder builder(String baseUrl, boolean isSave) {
        // Scalars first, so that a String body is sent as it is
        return new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(isSave))
                .baseUrl(baseUrl);
    }

    /** For API methods that return LiveData, with or without ApiResponse. */
    public static Retrofit getLoadRetrofit(String baseUrl, boolean isSave) {
        return builder(baseUrl, isSave).addCallAdapterFactory(new LiveDataCallAdapterFactory()).build();
    }

    /** For API interfaces whose methods return RxJava Observables and LiveData side by side. */
    public static Retrofit getRxLiveRetrofit(String baseUrl, boolean isSave) {
        // Retrofit tries call adapter factories in order and takes the first that handles the
        // return type, so Observables go to RxJava and LiveData falls through to the LiveData
        // factory.
        return builder(baseUrl, isSave)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build();
    }

    /**
     * The same client as getLoadRetrofit, under another name.
     */
    public static Retrofit getLiveDataRetrofit(String baseUrl, boolean isSave) {
        return getLoadRetrofit(baseUrl, isSave);
    }

    public static <T> T getLoadApi(boolean isSave, Class<T> api) {
        // Uses the fixed BASE_URL; use getLoadRetrofit for another host.
        return getLoadRetrofit(BASE_URL, isSave).create(api);
    }

    /** For API methods that return RxJava Observables. */
    public static <T> T getApi(boolean isSave, Class<T> api) {
        return builder(BASE_URL, isSave).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(api);
    }

    /** For API methods that return Retrofit Calls. */
    public static <T> T getNormalApi(Class<T> api) {
        // No call adapter is added and isSave is always false, so only Call return types work and
        // no session cookie is saved.
        return builder(BASE_URL, false).build().create(api);
    }

    public static StatisticApi getStatisticApi(boolean isSave) {
        // StatisticApi methods must return Observables, since only the RxJava adapter is added.
        return getApi(isSave, StatisticApi.class);
    }
}
