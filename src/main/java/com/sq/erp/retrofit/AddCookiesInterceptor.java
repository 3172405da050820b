/*
 * Adds a fixed set of client headers to every outgoing OkHttp request and, when stored values
 * exist, the device identifier, login token and session cookie read from MMKV. It runs inside the
 * client built in NetUtils. The session it sends is the one HttpNetWorkInterceptor saved from an
 * earlier Set-Cookie response, so a Cookie header appears only after such a response has arrived.
 */
package com.sq.erp.retrofit;

import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description:添加COOKIES
 */
public class AddCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String deviceModel = DeviceUtils.getModel(); //设备名称
        // String concatenation turns a null SDK name into the text "null" rather than throwing.
        String systemVersion="" + DeviceUtils.getSDKVersionName();
        String string = MMKV.defaultMMKV().decodeString("IMEI");
        DeviceUtils.getManufacturer();
        Request.Builder builder = chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("version", "1.0.0")
                .addHeader("source","Android")
                .addHeader("series",deviceModel)
                .addHeader("systemversion","systemversion="+systemVersion + "/appversion=" + "1.0.0" + "/hotfix=0")
                .addHeader("input","1");
        if(!TextUtils.isEmpty(string)){
            builder.addHeader("imei",string);
        }
        // An empty default means that without a stored token neither token header is added; with
        // one, the same value goes out under two header names.
        String token = MMKV.defaultMMKV().getString("token", "");
        if (!TextUtils.isEmpty(token)){
            builder.addHeader("edmsid",token);
            builder.addHeader("cokieToken",token);
        }
        String session = MMKV.defaultMMKV().decodeString("session");
        if (!TextUtils.isEmpty(session)) {
            builder.addHeader("Cookie", session);
        }

        return chain.proceed(builder.build());
    }
}
