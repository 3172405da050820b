/*
 * Receives JPush callbacks. Custom messages whose extra JSON has method "call" update the call
 * status and then either start the floating call button service or dial directly. Arriving
 * notifications post true on the LiveDataBus "notification" key. Opened notifications go to
 * JPushService.jumpActicvity for navigation. XiaoMiReceiver repeats the same call flow for its
 * pass-through messages.
 */
package com.sq.erp.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sq.erp.utils.LiveDataBus;
import com.wt.base_library.utils.MyUtils;
import com.sq.erp.views.FloatingButtonService;
import com.wt.base_library.uploadrecord.PhoneUtils;

import org.json.JSONObject;

public class JPushReceiver extends JPushMessageReceiver {


    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    // 接收自定义消息
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        // extra must be a JSON object string with a "method" key; a null or malformed value makes
        // the JSONObject constructor or getString throw, and the catch below swallows that, so
        // nothing else runs.
        String extra = customMessage.extra; // 附加字段
        try {
            JSONObject object = new JSONObject(extra);
            String methodName = object.getString("method");
            if ("call".equals(methodName)) {
                PhoneUtils.updateCallStatus(customMessage.message);
                //判断App是否在前台，若在，直接拨打电话
                boolean isBackground = AppUtils.isAppForeground();
                if (!isBackground) {
                    // Below API 23 this path does nothing, because both the overlay check and the
                    // service start sit inside this version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(context)) {
                            ToastUtils.showLong("没有悬浮窗的权限");
                        } else {
                            /*--------------------启动悬浮窗 ---------------------------------  */
                            if (FloatingButtonService.isStarted) {
                                // Only a toast; the service is still started again with the new
                                // number and SIM slot.
                                ToastUtils.showLong("已经启动");
                            }
                            Intent intent = new Intent(context, FloatingButtonService.class);
                            // Phone number and SIM slot are both parsed from the message body by
                            // MyUtils, not from the extra JSON.
                            intent.putExtra("phone", MyUtils.getPhone(customMessage.message));
                            intent.putExtra("simInt", MyUtils.getSimInt(customMessage.message));
                            context.startService(intent);
                        }
                    }
                } else {
                    //拨打电话
                    PhoneUtils.callPhone2(context, MyUtils.getPhone(customMessage.message), MyUtils.getSimInt(customMessage.message), false, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        // postValue hands the value to the main thread, so it can be called from this callback's
        // thread.
        LiveDataBus.get().with("notification").postValue(true);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        JPushService.jumpActicvity(context, message);
        Log.e("sssss", "(JPushReceiver.java:44)=====>>打开了");
    }
}
