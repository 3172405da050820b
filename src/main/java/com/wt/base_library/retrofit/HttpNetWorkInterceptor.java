/*
 * OkHttp interceptor that warns with a toast when no network is available but still sends the
 * request. It then scans the response's Set-Cookie headers and stores the edms_id and JSESSIONID
 * segments in the default MMKV store, where AddCookiesInterceptor reads the session back. A static
 * helper separately checks connectivity through ConnectivityManager.
 */
package com.wt.base_library.retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class HttpNetWorkInterceptor implements Interceptor {

    /**
     * 判断网络是否可用
     *
     * @param context context
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service or an active network is missing. Returns true only when
        // the active network reports isAvailable.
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
        // The toast is only a notice: nothing is thrown, so the request still proceeds through the
        // chain.
        if (!NetworkUtils.isAvailable()) {
            ToastUtils.showShort("没有网络");
        }
        //获取请求对象
        Request request = chain.request();
        Request newRequest = request.newBuilder().url(request.url().toString()).build();
        Response response = chain.proceed(newRequest);
        // headers() yields every value, so each Set-Cookie header that arrives is examined.
        List<String> headers = response.headers("Set-Cookie");

        Log.d("sssss", "(HttpNetWorkInterceptor.java:47)=====>>" + (!headers.isEmpty()));
        for (String header : headers) {
            // A header such as "JSESSIONID=abc; Path=/" splits into "JSESSIONID=abc" and "
            // Path=/". The whole name=value segment is stored, not just the value, and later
            // segments keep their leading space.
            String[] split = header.split(";");
            for (String s : split) {
                if (!TextUtils.isEmpty(s) && s.startsWith("edms_id")) {
                    // A later matching header overwrites the earlier value, so the last one in the
                    // response wins.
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
