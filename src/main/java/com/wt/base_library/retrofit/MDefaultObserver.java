/*
 * RxJava observer base that can show a loading dialog from construction and hides it when a result
 * or error arrives. Each response is routed by its isError flag to the subclass's onSuccess or to
 * onFail. onFail shows the server message as a toast, or for status 4001 calls MyUtils.exitlogin.
 * In onError, network failures share one toast while parse and other errors are only logged.
 */
package com.wt.base_library.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.wt.base_library.bean.Common;
import com.wt.base_library.utils.LogUtils;
import com.wt.base_library.utils.MyUtils;
import com.wt.base_library.view.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 统一处理错误
 * <p>
 * 统一处理失败情况，统一显示loading框
 */
public abstract class MDefaultObserver<T extends Common> implements Observer<T> {

    private LoadingDialog loadingDialog;
    private Context activity;

    /**
     * This and the no-arg constructor leave loadingDialog null, so dismissProgress does nothing.
     */
    public MDefaultObserver(Context context) {
            this.activity = context;
    }

    public MDefaultObserver() {

    }

    /**
     * The dialog is created even when isShowDialog is false, and dismiss is still called on it
     * later.
     */
    public MDefaultObserver(Context context, boolean isShowDialog) {
        this.activity = context;
        loadingDialog = new LoadingDialog(activity);
        if (isShowDialog) {
            loadingDialog.show("加载中");

        }
    }

    public MDefaultObserver(Context context, boolean isShowDialog, String tip) {
        this.activity = context;
        loadingDialog = new LoadingDialog(activity, tip);
        if (isShowDialog) {
            loadingDialog.show(tip);
        }
    }

    public abstract void onSuccess(T responseBody);

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T responseBody) {
        dismissProgress();
        // Success is decided by the body's own isError flag, not by the observer.
        if (!responseBody.isError()) {
            onSuccess(responseBody);
        } else {
            onFail(responseBody);
        }
    }

    private void dismissProgress() {
        // Both the dialog and the context must be set before dismiss is called.
        if (null != loadingDialog && null != activity) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        if (e instanceof HttpException) {
            //   HTTP错误
            LogUtils.e("aaa", "HTTP错误");
            ToastUtils.showShort("网络连接失败");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            //   连接错误
            ToastUtils.showShort("网络连接失败");
            LogUtils.e("aaa", "连接错误");
        } else if (e instanceof InterruptedIOException) {
            //  连接超时
            Log.e("sssss", "(MDefaultObserver.java:103)=====>>连接超时");
            // InterruptedIOException also covers SocketTimeoutException, so timeouts reach this
            // branch and get the same toast.
            ToastUtils.showShort("网络连接失败");
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            //  解析错误
            Log.e("ssss", "(ssss.kt:108)" + e.toString());
            // Parse failures, like the fallback branch below, are only logged, so the user sees no
            // message.
            LogUtils.e("aaa", "解析错误");

        } else {
            Log.e("sssss", "(MDefaultObserver.java:114)=====>>" + e.toString());
            LogUtils.e("aaa", "未知错误");
        }
    }

    public void onFail(T responseBody) {
        String msg = responseBody.getMsg();
        Log.e("aaaa", "onFail(MDefaultObserver.java:131)-->>" + responseBody.getStatus());
        // An empty or null message skips the whole switch, so even status 4001 takes no action
        // without a message.
        if (!TextUtils.isEmpty(msg)) {
            switch (responseBody.getStatus()) {
                case 0:
                    ToastUtils.showShort(msg);
                    break;
                case 4001:
                    // Receives the context passed to the constructor, which is null when the
                    // no-arg constructor was used.
                    MyUtils.exitlogin(activity, false);
                    break;
                case 4013:
                    // Status 4013 is consumed silently, with no toast.
                    break;
                default:
                    ToastUtils.showShort(msg);
                    break;
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
