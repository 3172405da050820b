/*
 * Handles Mi push callbacks. Pass-through messages carry call data in their description and drive
 * the same call flow as JPushReceiver.onMessage. Arrived notifications post true on the
 * LiveDataBus "notification" key, and clicks and command results are only logged.
 */
package com.sq.erp.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sq.erp.utils.LiveDataBus;
import com.wt.base_library.utils.MyUtils;
import com.sq.erp.views.FloatingButtonService;
import com.wt.base_library.uploadrecord.PhoneUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class XiaoMiReceiver extends PushMessageReceiver {

    private String TAG = "---XiaoMiReceiver---";

    /**
     * 透传消息到达时回调
     * */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.e("sssss", "(XiaoMiReceiver.java:46)=====>>"+message.toString());
        // Phone number and SIM slot are both parsed from this description by MyUtils; unlike the
        // JPush path there is no method check, so every pass-through message is treated as a call
        // request.
        String content = message.getDescription();
        PhoneUtils.updateCallStatus(content);//更新通话状态

        Log.d(TAG, " ---是否在前台  --- " + AppUtils.isAppForeground());
        //判断App是否在前台，若在，直接拨打电话
        boolean isBackground = AppUtils.isAppForeground();
        if (!isBackground) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(context)) {
                    ToastUtils.showLong("没有悬浮窗的权限");
                } else {
                    /*--------------------启动悬浮窗 ---------------------------------  */
                    if (FloatingButtonService.isStarted) {
                        // Only a toast; the service is still started again with the new number.
                        ToastUtils.showLong("已经启动");
                    }
                    Intent intent = new Intent(context, FloatingButtonService.class);
                    intent.putExtra("phone", MyUtils.getPhone(content));
                    intent.putExtra("simInt", MyUtils.getSimInt(content));
                    context.startService(intent);
                }

            }
        } else {
            //拨打电话
            PhoneUtils.callPhone2(context, MyUtils.getPhone(content), MyUtils.getSimInt(content), false, true);

        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // No navigation happens on click here; opened-notification routing exists only in the
        // JPush path through JPushService.
        Log.e("ZYY", "小米通知被点击了");
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.e("ssss", "-onNotificationMessageArrived(XiaoMiReceiver.java:64)>>消息到达");
        LiveDataBus.get().with("notification").postValue(true);

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.e("sssss", "(XiaoMiReceiver.java:67)=====>>"+message.toString());

    }


}
