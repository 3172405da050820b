/*
 * Builds Retrofit service interfaces for the app's API groups. Each getter creates a fresh
 * OkHttpClient and Retrofit instance on every call, with 20-second connect, read and write
 * timeouts. Requests pass through logging, then connectivity checking and cookie capture, then
 * header injection. Most services use BASE_URL with the RxJava2 call adapter, some use
 * LiveDataCallAdapterFactory, two delegate to the library's getLoadRetrofit, and the domain
 * service uses DOMAIN_NET. The isSave flag is passed straight to MGsonConverterFactory.create.
 */
package com.sq.erp.retrofit;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.sq.erp.retrofit.api.ApproveApi;
import com.sq.erp.retrofit.api.AttendApi;
import com.sq.erp.retrofit.api.CallApi;
import com.sq.erp.retrofit.api.ClientApi;
import com.sq.erp.retrofit.api.DoMainApi;
import com.sq.erp.retrofit.api.FindCarApi;
import com.sq.erp.retrofit.api.LoginApi;
import com.sq.erp.retrofit.api.OrderApi;
import com.sq.erp.retrofit.api.RecordApi;
import com.sq.erp.retrofit.api.ReportApi;
import com.sq.erp.retrofit.api.SignInApi;
import com.sq.erp.retrofit.api.StatisticApi;
import com.sq.erp.retrofit.api.TestApi;
import com.wt.base_library.utils.BaseUrlConst;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetUtils {
    public static final String QINIUBASE = "http://files.example/";

    public static final String DOMAIN = BaseUrlConst.DOMAIN;
    public static final String DOMAIN_NET = BaseUrlConst.DOMAIN_NET;
    public static final String WEB_URL = BaseUrlConst.WEB_URL;

    /**
     * Computed once at class load from DOMAIN. It is not final, so code in this package can
     * reassign it, and only Retrofit instances built afterwards pick up the change.
     */
    static String BASE_URL = DOMAIN + "/mfms/";
    /**
     * Static field that each getHttpClient call overwrites; each client keeps the instance that
     * was created for it.
     */
    static LoggingInterceptor httpLoggingInterceptor;
    static OkHttpClient getHttpClient() {
        // loggable(false) turns printing off, so this interceptor stays in the chain without
        // writing any log output.
        httpLoggingInterceptor = new LoggingInterceptor
                .Builder()//构建者模式
                .loggable(false) //是否开启日志打印
                .setLevel(Level.BASIC) //打印的等级
                .log(4) // 打印类型
                .request("Request") // request的Tag
                .response("Response")// Response的Tag
                .build();

        // Application interceptors run in the order added. The logging interceptor therefore sees
        // the request before AddCookiesInterceptor adds its headers. HttpNetWorkInterceptor reads
        // Set-Cookie from the response that comes back through AddCookiesInterceptor.
        return new OkHttpClient.Builder()
                //添加请求超时
                .connectTimeout(20, TimeUnit.SECONDS)
                //添加读取超时
                .readTimeout(20, TimeUnit.SECONDS)
                //添加写入超时
                .writeTimeout(20, TimeUnit.SECONDS)
                //添加网络请求日志拦截器
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new HttpNetWorkInterceptor())
                .addInterceptor(new AddCookiesInterceptor())
                .build();
    }

    /**
     * Retrofit with the RxJava2 call adapter, which lets service methods return RxJava2 types that
     * observers such as MDefaultObserver subscribe to.
     */
    private static Retrofit getRetrofit(String baseUrl,boolean isSave) {
        return new Retrofit.Builder()
                .addConverterFactory(MGsonConverterFactory.create(isSave))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getHttpClient())
                .baseUrl(baseUrl)
                .build();
    }
    /**
     * Differs from getRetrofit only in using LiveDataCallAdapterFactory as the call adapter; the
     * converter, client and base URL handling are the same.
     */
    private static Retrofit getRetrofitLivedate(String baseUrl,boolean isSave) {
        return new Retrofit.Builder()
                .addConverterFactory(MGsonConverterFactory.create(isSave))
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .client(getHttpClient())
                .baseUrl(baseUrl)
                .build();
    }
    public static LoginApi getLoginApi(boolean isSave) {
        return getRetrofit(BASE_URL,isSave).create(LoginApi.class);
    }

    public static ClientApi getClientApi(boolean isSave) {
        return getRetrofit(BASE_URL,isSave).create(ClientApi.class);
    }
    public static ClientApi getClientApiLivedate(boolean isSave) {
        return getRetrofitLivedate(BASE_URL,isSave).create(ClientApi.class);
    }

    public static SignInApi getSignInApi(boolean isSave) {
        return getRetrofit(BASE_URL,isSave).create(SignInApi.class);
    }
    public static OrderApi getOrderApi(boolean isSave) {
        return getRetrofit(BASE_URL,isSave).create(OrderApi.class);
    }
    /**
     * ApproveApi is offered through three builders: this RxJava2 one, the LiveData one below, and
     * the library's load variant.
     */
    public static ApproveApi getApproveApiOld(boolean isSave) {
        return getRetrofit(BASE_URL,isSave).create(ApproveApi.class);
    }
    public static ApproveApi getApproveApi(boolean isSave) {
        return getRetrofitLivedate(BASE_URL,isSave).create(ApproveApi.class);
    }
    public static ApproveApi getApproveApiLoad(boolean isSave) {
        // A fully qualified name is needed because the library class has the same simple name as
        // this one.
        return com.wt.base_library.retrofit.NetUtils.getLoadRetrofit(BASE_URL,isSave).create(ApproveApi.class);
    }
    public static DoMainApi getDoMainApi(boolean isSave) {
        // Only this service uses DOMAIN_NET as its base URL instead of BASE_URL.
        return getRetrofit(DOMAIN_NET,isSave).create(DoMainApi.class);
    }
    public static CallApi getCallApi(boolean isSave) {
        return getRetrofit(BASE_URL,isSave).create(CallApi.class);
    }
    public static RecordApi getRecordApi(boolean isSave) {
        return getRetrofit(BASE_URL,isSave).create(RecordApi.class);
    }
    public static ReportApi getReportApi(boolean isSave) {
        return getRetrofit(BASE_URL,isSave).create(ReportApi.class);
    }
    public static StatisticApi getStatisticApi(boolean isSave) {
        return getRetrofit(BASE_URL,isSave).create(StatisticApi.class);
    }
    public static FindCarApi getFindCarApi(boolean isSave) {
        return getRetrofitLivedate(BASE_URL,isSave).create(FindCarApi.class);
    }
    /**
     * Uses a fixed base URL instead of BASE_URL; the two test getters differ only in their call
     * adapter.
     */
    public static TestApi getTestApi(boolean isSave) {
        return getRetrofit("http://192.168.0.73:3000/mfms/v1/app/",isSave).create(TestApi.class);
    }public static TestApi getTestApi2(boolean isSave) {
        return getRetrofitLivedate("http://192.168.0.73:3000/mfms/v1/app/",isSave).create(TestApi.class);
    }
    public static AttendApi getAttendApi(boolean isSave) {
        return getRetrofitLivedate(BASE_URL,isSave).create(AttendApi.class);
    }
    /**
     * Like getApproveApiLoad, this builds through the library's getLoadRetrofit, so getHttpClient
     * from this class is not used for it.
     */
    public static AttendApi getLoadAttendApi(boolean isSave) {
        return com.wt.base_library.retrofit.NetUtils.getLoadRetrofit(BASE_URL,isSave).create(AttendApi.class);
    }
}
