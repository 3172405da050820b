/*
 * OkHttp interceptor that copies each outgoing request and adds headers on top of any it already
 * has. Some are fixed client values; others are the device model and SDK version. The rest are
 * read from the default MMKV store: the IMEI if one is stored, the token under two header names,
 * and the saved session string sent as Cookie. Headers are appended with addHeader, never
 * replaced.
 */
package com.wt.base_library.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String model = DeviceUtils.getModel();
        String sdkVersion = "" + DeviceUtils.getSDKVersionName();
        String imeitemp = MMKV.defaultMMKV().decodeString("IMEI");
        DeviceUtils.getManufacturer();
        Request.Builder builder = chain
                .request()
                .newBuilder();

        builder.addHeader("Content-Type","application/json")
                .addHeader("version", "1.0") //版本号
                .addHeader("source","Android")//来源
                .addHeader("series",model)
                .addHeader("systemversion", "systemversion=" + sdkVersion + "/appversion=1.0" + "/hotfix=0")//android版本号、当前APP版本号、热修版本号
                .addHeader("input","1");
        // An empty or absent IMEI skips the header rather than sending an empty value.
        if (!TextUtils.isEmpty(imeitemp))
            builder.addHeader("imei",imeitemp);
        //添加token值
        String token = MMKV.defaultMMKV().getString("token", "");
        Log.e("ssss","-intercept(AddCookiesInterceptor.java:40)>>" + !TextUtils.isEmpty(token));
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("edmsid",token);
            //调用mall接口时，和edmsid是一样的
            builder.addHeader("cokieToken", token);
        }

        // This is the JSESSIONID segment that HttpNetWorkInterceptor stores under the same
        // "session" key from Set-Cookie responses.
        String session = MMKV.defaultMMKV().decodeString("session");
        Log.d("sssss", "(AddCookiesInterceptor.java:29)=====>>" + !TextUtils.isEmpty(session));
        if (!TextUtils.isEmpty(session)) {
            builder.addHeader("Cookie", session);
        }
        //接着继续向下传递
        return chain.proceed(builder.build());
    }
}
