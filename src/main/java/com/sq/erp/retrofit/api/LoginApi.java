/*
 * Declares login, verification-code, registration, password, permission, version, banner and
 * message endpoints as RxJava Observables. Several methods return raw Common with its type
 * parameter left unbound. For those, only the envelope's own fields get a concrete type and any
 * payload is decoded as an untyped value.
 */
package com.sq.erp.retrofit.api;

import com.google.gson.JsonObject;
import com.sq.erp.beans.BannerBean;
import com.sq.erp.beans.MsgListBean;
import com.wt.base_library.bean.PermissionBean;
import com.sq.erp.beans.SystemMsgBean;
import com.sq.erp.beans.UpdateBean;
import com.wt.base_library.bean.ViewIsShowBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.LoginBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface LoginApi {
    /**
     * The credentials map is posted as the JSON body and the reply is decoded into LoginBean
     * inside Common.
     */
    @POST("role/login0222")
    Observable<Common<LoginBean>> login(@Body Map<String, String> params);

    @POST("role/verPhone0222")
    Observable<Common<JsonObject>> sendCode(@Body Map<String, String> params);

    @POST("regist")
    Observable<Common> regist(@Body Map<String, String> params);

    @POST("resetPassword")
    Observable<Common> resetPassword(@Body Map<String, String> params);
    /**
     * The body is a plain String, so its wire form depends on which converter factory accepts
     * String first. A JSON converter would send it quoted as a JSON string, while a scalars
     * converter would send the text as is.
     */
    @POST("updatePassword")
    Observable<Common<JsonObject>> updatePassword(@Body String params);

    @POST("findPassword")
    Observable<Common> findPassword(@Body Map<String, String> params);

    /**
     * With no parameter, this POST goes out with an empty body. The permissions arrive as a JSON
     * array, hence the List payload.
     */
    @POST("role/apppermissiontree")
    Observable<Common<List<PermissionBean>>> getPermissiontree();

    @POST("app/getAppversion")
    Observable<Common<UpdateBean>> getAppVersion();
    @POST("role/getAppBanner")
    Observable<Common<BannerBean>> getAppBanner();

    /**
     * apkmsgList and msgList below post to the same path with the same map and result types, so
     * either one reaches the same server list.
     */
    @POST("msg/apkmsgList")
    Observable<Common<MsgListBean>> apkmsgList(@Body Map<String, Integer> params);
    //msg/apkmsgList与以下公用
    @POST("msg/apkmsgList")
    Observable<Common<MsgListBean>> msgList(@Body Map<String, Integer> params);
    //系统消息列表
    @POST("notice/selectNoticeByPage")
    Observable<Common<SystemMsgBean>> systemMsgList(@Body Map<String, Integer> params);

    //消息置顶
    @POST("msg/updateMessage")
    Observable<Common<JsonObject>> updateMessage(@Body Map<String, Object> params);

    /**
     * url通过形参传递
     */
    @Streaming//大文件
    @GET()
    Observable<ResponseBody> downLoadCityFile(@Url String url);

    /**
     * This reply is decoded straight into ViewIsShowBean, not wrapped in Common.
     */
    @POST("app/appcustom")
    Observable<ViewIsShowBean> getappCustom();



    @POST("appregistInf")
    Observable<Common> appregistInf(@Body Map<String,String> params);
}
