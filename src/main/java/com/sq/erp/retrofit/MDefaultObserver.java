/*
 * Base RxJava observer for API calls whose result type extends Common. onNext routes each response
 * by its isError flag to the subclass's onSuccess or to onFail, while onError maps thrown
 * exceptions to toasts and logs. onFail dispatches on the response status, logging out on 4001 and
 * opening PerfectInfoActivity on 4013. Network-type errors call MyUtils.exitlogin only when the
 * stored context is a SplashActivity. The no-argument constructor falls back to the application
 * context.
 */
package com.sq.erp.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.sq.erp.MyApplication;
import com.sq.erp.activitys.SplashActivity;
import com.sq.erp.login.activity.PerfectInfoActivity;
import com.wt.base_library.utils.LogUtils;
import com.sq.erp.utils.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.Common;
import com.wt.base_library.utils.MyUtils;
import com.wt.base_library.view.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * @Description: 默认的Observer
 */

public abstract class MDefaultObserver<T extends Common> implements Observer<T> {

    /**
     * Either an activity or the application context, depending on the constructor; it is used for
     * logout calls and for the SplashActivity class check.
     */
    private Context activity;
    /**
     * Created only by the two constructors that take a show flag, so it stays null for the others.
     */
    private LoadingDialog loadingDialog;

    public MDefaultObserver(Context activity, boolean isShowDialog, String message) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity, message);
        if (isShowDialog) {
            Log.e("ssss", "-dismissProgress(MDefaultObserver.java:80)>>" + "+进度条显示");
        }
    }
    public MDefaultObserver(Context activity, boolean isShowDialog) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
    }

    /**
     * Leaves loadingDialog null, so dismissProgress does nothing for observers built this way.
     */
    public MDefaultObserver(Activity activity) {
        this.activity = activity;
    }

    public MDefaultObserver() {
        activity = MyApplication.getInstance().getApplicationContext();
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Progress is handled before routing, so onSuccess and onFail always run after that step.
        dismissProgress();
        if (!t.isError()) {
            //成功
            onSuccess(t);
        } else {
            //失败
            onFail(t);
        }
    }

    private void dismissProgress() {
        if (loadingDialog != null && activity!=null) {
            Log.e("ssss", "-dismissProgress(MDefaultObserver.java:80)>>" + "+进度条小时");
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();

        if (e instanceof HttpException) {
            //   HTTP错误
            LogUtils.e("aaa", "HTTP错误");
            // Only a SplashActivity context triggers exitlogin here, with false as the second
            // argument, unlike the true used for status 4001 in onFail.
            if (activity!=null && SplashActivity.class.equals(activity.getClass())){
                MyUtils.exitlogin(activity, false);
            }
            ToastUtils.showToast("网络连接失败");

        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            //   连接错误
            ToastUtils.showToast("网络连接失败");
            if (activity!=null && SplashActivity.class.equals(activity.getClass())){
                MyUtils.exitlogin(activity, false);
            }
            LogUtils.e("aaa", "连接错误");
        } else if (e instanceof InterruptedIOException) {
            //  连接超时
            Log.e("sssss", "(MDefaultObserver.java:103)=====>>连接超时");

            ToastUtils.showToast("网络连接失败");
            if (activity!=null && SplashActivity.class.equals(activity.getClass())){
                MyUtils.exitlogin(activity, false);
            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //  解析错误
            LogUtils.e("aaa", "解析错误");
        } else {
            //  未知错误
            Log.e("sssss", "(MDefaultObserver.java:114)=====>>" + e.toString());
            LogUtils.e("aaa", "未知错误");
        }

    }

    @Override
    public void onComplete() {
    }


    public abstract void onSuccess(T t);

    /**
     * Subclasses may override this to handle failures themselves. A null or empty message returns
     * early, so even status 4001 does not log out unless the server sent text. Example: status
     * 4013 with a message shows the toast and then opens PerfectInfoActivity; status 0 and any
     * other code only show the message.
     */
    public void onFail(T t) {
        String message = t.getMsg();
        if (TextUtils.isEmpty(message)) return;
        int status = t.getStatus();
        switch (status) {
            case 4001:
                MyUtils.exitlogin(activity,true);
                break;
            case 4013:
                ToastUtils.showToast(message);
                toPerfectInfo();
                break;
            case 0:
                ToastUtils.showToast(message);
                break;
            default:
                ToastUtils.showToast(message);
                break;
        }
    }

    /**
     * The intent is started from the application context. Values that are missing (the password
     * is only kept in memory) are passed as empty strings.
     */
    private void toPerfectInfo() {
        MMKV mmkv = MMKV.defaultMMKV();
        String loginPhone = mmkv.decodeString("LOGINPHONE", "");
        String loginPwd = MyApplication.loginPwd == null ? "" : MyApplication.loginPwd;
        String loginType = mmkv.decodeString("LOGINTYPE", "");
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an activity.
        Intent intent = new Intent(MyApplication.getInstance(), PerfectInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phone",loginPhone);
        intent.putExtra("pwd",loginPwd);
        intent.putExtra("type",loginType);
        MyApplication.getInstance().startActivity(intent);
    }


}
