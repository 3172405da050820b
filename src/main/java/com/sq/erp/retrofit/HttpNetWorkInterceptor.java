/*
 * Checks connectivity before each request, shows a toast when offline but still sends the request,
 * then scans every Set-Cookie header of the response. Each header is split on semicolons, and
 * segments starting with edms_id or JSESSIONID are stored in MMKV. The JSESSIONID segment goes
 * under the key session, which AddCookiesInterceptor later sends back as the Cookie header. The
 * response itself is returned unchanged.
 */
package com.sq.erp.retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.sq.erp.MyApplication;
import com.sq.erp.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络拦截器
 */

class HttpNetWorkInterceptor implements Interceptor {
    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * available; a missing service counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isNetworkAvailable(MyApplication.getInstance())){
            ToastUtils.showToast("没有网络");
        }
        // An offline state does not stop the call; proceed runs regardless, so any connection
        // failure comes from OkHttp itself.
        Request request = chain.request();
        Request newRequest = request.newBuilder().url(request.url().toString()).build();
        Response response = chain.proceed(newRequest);

        // headers() gives every Set-Cookie value, so each one that arrives is examined.
        List<String> headers = response.headers("Set-Cookie");
        // 只记录是否收到Cookie，不输出其内容
        Log.d("sssss", "(HttpNetWorkInterceptor.java:47)=====>>" + (!headers.isEmpty()));
        for (String headerString : headers) {
            String[] split = headerString.split(";");
            for (String s : split) {
                // For "JSESSIONID=abc; Path=/" the split yields "JSESSIONID=abc" and " Path=/", so
                // the whole first segment is stored and is usable as a Cookie value as is. A later
                // matching segment overwrites an earlier one.
                if (!TextUtils.isEmpty(s) && s.startsWith("edms_id")) {
                    MMKV.defaultMMKV().encode("edms_id", s);
                }
                if (!TextUtils.isEmpty(s) && s.startsWith("JSESSIONID")) {
                    MMKV.defaultMMKV().encode("session", s);
                }
            }
        }
        return response;
    }
}
