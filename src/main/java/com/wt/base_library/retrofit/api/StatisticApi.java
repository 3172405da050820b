/*
 * Declares the backend calls as Retrofit endpoints, where each method's declared return type
 * decides which call adapter runs it. LiveData return types go through LiveDataCallAdapterFactory,
 * which starts the request when the LiveData is first observed. Observable return types need an
 * RxJava call adapter on the Retrofit that builds the service. Relative paths are resolved against
 * that Retrofit's base URL. Java overloading lets the body-less Observable variants share a name
 * with their LiveData counterparts.
 */
package com.wt.base_library.retrofit.api;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;
import com.wt.base_library.bean.CategoryListBean;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.DepartmentBean;
import com.wt.base_library.bean.GoodsTypeBean;
import com.wt.base_library.bean.LoginBean;
import com.wt.base_library.bean.NewGoodsTypeBean;
import com.wt.base_library.bean.PermissionBean;
import com.wt.base_library.bean.StatisDepartBean;
import com.wt.base_library.bean.StatisPersonBean;
import com.wt.base_library.retrofit.ApiResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The calls of the base library. The LiveData&lt;ApiResponse&gt; ones are made through
 * NetUtils.getLoadApi, the Observable ones through getStatisticApi, getClientList through
 * getLiveDataRetrofit.
 */
public interface StatisticApi {
    @POST("category/category")
    LiveData<ApiResponse<Common<GoodsTypeBean>>> categoryall(@Body HashMap<String, Object> params);

    @POST("goods/commonCategory")
    LiveData<ApiResponse<Common<GoodsTypeBean>>> commonCategory(@Body HashMap<String, Object> params);

    @POST("category/insertCategory")
    LiveData<ApiResponse<Common<NewGoodsTypeBean>>> insertCategory(@Body HashMap<String, Object> params);

    @POST("role/login0222")
    LiveData<ApiResponse<Common<LoginBean>>> login(@Body HashMap<String, Object> params);

    /** The upload token: data is {"result":{"token":...}}. */
    @POST("getTokenAPK")
    LiveData<ApiResponse<Common<JsonObject>>> getToken(@Body HashMap<String, Object> params);

    @POST("role/apppermissiontree")
    LiveData<ApiResponse<Common<List<PermissionBean>>>> getPermissiontree(@Body HashMap<String, Object> params);

    /**
     * Same endpoint as the LiveData overload above, but this variant posts no body at all.
     */
    @POST("role/apppermissiontree")
    Observable<Common<List<PermissionBean>>> getPermissiontree();

    @POST("crmCustom/getAllPersonByCRM")
    LiveData<ApiResponse<Common<StatisPersonBean>>> getAllPersonByCRM(@Body HashMap<String, Object> params);

    /**
     * Same endpoint as the LiveData overload, again sent without a request body.
     */
    @POST("crmCustom/getAllPersonByCRM")
    Observable<Common<StatisPersonBean>> getAllPersonByCRM();

    /** url is a path such as "department/getDepartListByApp" or "call/getDepartListByApp". */
    @POST("{url}")
    Observable<Common<List<DepartmentBean>>> getdepartment(@Path(value = "url", encoded = true) String url, @Body HashMap<String, Object> params);

    /**
     * Unlike getdepartment, these path parts are not marked encoded, so Retrofit percent-escapes a
     * slash inside url1 or url2; each must therefore be a single path segment.
     */
    @POST("{url1}/{url2}")
    Observable<Common<CategoryListBean>> getGoodsCategory(@Path("url1") String url1, @Path("url2") String url2, @Body Map<String, Object> params);

    /**
     * The body map holds strings only, so Gson writes every field as a JSON string.
     */
    @POST("callrecord/updatUserID")
    Observable<Common<String>> updatUserID(@Body HashMap<String, String> params);

    @Streaming
    @GET
    Observable<ResponseBody> downLoadCityFile(@Url String url);

    /** 统计部门: the company's departments (as the app's StatisticApi.getDepartmentlist). */
    @POST("role/departmentlist")
    Observable<Common<List<StatisDepartBean>>> getDepartmentlist();

    /**
     * Without ApiResponse in the type, LiveDataCallAdapterFactory passes this method to
     * LiveDataCallAdapter with Common<ClientBean> as the response type, not to
     * ApiResponseCallAdapter.
     */
    @POST("crmCustom/alllist")
    LiveData<Common<ClientBean>> getClientList(@Body HashMap<String, Object> params);
}
