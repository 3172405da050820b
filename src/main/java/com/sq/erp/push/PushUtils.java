/*
 * Registers the device for push delivery according to its manufacturer and reports the chosen
 * channel to the server. registerPush must run first: it builds the alias from a UUID plus the
 * customer id, saves it in MMKV, and fills the static activity and imei fields that the Mi
 * helpers, shouldInit and unregisterPush read later. Each branch sets a JPush alias (the HMS
 * branch only after it gets a non-empty token), starts the Mi or HMS client where needed, and
 * calls updatePushType with its own type code. getIMEI stands apart and reads the telephony device
 * id after a permission check.
 */
package com.sq.erp.push;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.huawei.hms.aaid.HmsInstanceId;
import com.sq.erp.MyApplication;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.wt.base_library.utils.MyUtils;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.Common;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class PushUtils {

    private static final String MIAPP_ID = "YOUR_MI_APP_ID";
    private static final String MIAPP_KEY = "YOUR_MI_APP_KEY";

    /**
     * Set by registerPush and read by shouldInit and unregisterPush, so registerPush must be
     * called before either of them.
     */
    private static Activity activity;
    /**
     * After registerPush this holds the full alias: the dashless UUID followed by the customer id.
     */
    private static String imei;

    //根据厂商，注册推送
    public static void registerPush(Activity context) {

        activity = context;

        // Example: a UUID "ab-cd" becomes "abcd" and is stored under "IMEI"; with customer id 42
        // the alias is "abcd42", stored under "ALIAS".
        imei = MyUtils.getUUID().replace("-", "");
        MMKV.defaultMMKV().encode("IMEI", imei);
        imei = imei + MyApplication.getUserInfo().getCustomer_id();
        Log.e("sssss", "(PushUtils.java:55)====别名=>>" + imei);
        MMKV.defaultMMKV().encode("ALIAS", imei);//保存别名
        // Matches exact strings from ManufactorList; any other value, including unlisted case
        // variants, takes the default JPush-only branch.
        switch (DeviceUtils.getManufacturer()) {
            case ManufactorList.XIAOMI:
            case ManufactorList.XIAOMI2:
            case ManufactorList.REDMI:
            case ManufactorList.REDMI2:
            case ManufactorList.REDMI3:
                //处理小米推送：极光推送、小米推送均注册别名
                JPushInterface.setAlias(context, 0, imei);
                //开启小米推送
                initMI(context);

                break;
            case ManufactorList.HUAWEI:
            case ManufactorList.HUAWEI2:
            case ManufactorList.HONOR:
            case ManufactorList.HONOR2:
            case ManufactorList.HONOR3:
                //初始化华为推送
                initHUAWEI(context);

                break;
            case ManufactorList.OPPO:
            case ManufactorList.VIVO:
                //处理OPPO/VIVO推送：
                //开启极光-小米双服务
                JPushInterface.setAlias(context, 0, imei);
                initMIJiGuang(context);

                break;
            default:
                //初始化极光推送，注册别名
                JPushInterface.setAlias(context, 0, imei);
                //上传push_type数据
                updatePushType("1001", imei);

                break;
        }
    }

    private static void initMIJiGuang(Context context) {
        Log.e("sssss", "(PushUtils.java:84)=====>>小米极光同时注册");
        // 初始化push推送服务
        if (shouldInit()) {
            Log.e("sssss", "(PushUtils.java:88)=====>>+小米注册");
            MiPushClient.registerPush(context, MIAPP_ID, MIAPP_KEY);
        }
        //延时设置小米别名
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MiPushClient.setAlias(context, imei, null);
            }
        }, 2000);
        //上传push_type数据
        updatePushType("1004", imei);
    }

    private static void initHUAWEI(Activity context) {
        // The token request runs on its own thread so it does not block the caller.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String token = "";
                try {
                    String appId = "YOUR_HUAWEI_APP_ID";
                    String appKey = "HCM";
                    token = HmsInstanceId.getInstance(context).getToken(appId, appKey);
                    Log.e("ssss", "-run(PushUtils.java:109)>>" + token);
                    if (!TextUtils.isEmpty(token)) {
                        MMKV defaultMMKV = MMKV.defaultMMKV();
                        defaultMMKV.encode("HUAWEITOKEN", token);

                        // Uses the stored UUID-only value, so this branch's JPush alias lacks the
                        // customer id; the reported code is the token, a fixed separator string
                        // and that value.
                        JPushInterface.setAlias(context, 0, defaultMMKV.decodeString("IMEI"));//别名id为IMEI
                        updatePushType("1003", token + "wutong" + defaultMMKV.decodeString("IMEI"));
                    }
                } catch (Exception e) {
                    Log.e("ssss", "-run(PushUtils.java:114)>>" + e);
                }
            }
        };
        thread.start();

    }

    private static void initMI(Activity context) {
        // 初始化push推送服务
        if (shouldInit()) {
            Log.e("sssss", "(PushUtils.java:59)=====>>+小米注册");
            MiPushClient.registerPush(context, MIAPP_ID, MIAPP_KEY);
        }
        //延时设置小米别名
        new Handler().postDelayed(() -> {
            MiPushClient.setAlias(context, imei, null);
            //上传push_type数据
            updatePushType("1002", imei);
        }, 2000);

    }

    //上传推送方式
    public static void updatePushType(String type, String imei) {

        // Customer and company ids come from MyApplication.getUserInfo(), so user info must
        // already be loaded when any branch gets here, including the delayed and threaded ones.
        HashMap<String, String> map = new HashMap<>();
        String customer_id = MyApplication.getUserInfo().getCustomer_id() + "";
        String company_id = MyApplication.getUserInfo().getCompany_id() + "";
        // Example: type "1001" with alias "abcd42" gives code "1001-abcd42", which is also stored
        // under "TYPE_IME".
        String alias = type + "-" + imei;
        //此处把别名也保存下
        MMKV.defaultMMKV().encode("TYPE_IME", alias);
        map.put("customer_id", customer_id);
        map.put("company_id", company_id);
        map.put("code", alias);
        Log.e("sssss", "(PushUtils.java:131)=====>>注册alis" + alias);
        // Only onSuccess is overridden, and it only logs the response.
        NetUtils.getRecordApi(false)
                .updatUserID(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<String>>() {
                    @Override
                    public void onSuccess(Common<String> commonModel) {
                        Log.e("sssss", "(PushUtils.java:107)=====>>" + commonModel);
                    }
                });
    }

    //解绑定推送
    public static void unregisterPush() {
        // Switches on Build.MANUFACTURER with fewer spellings than registerPush: only the exact
        // XIAOMI value unsets the Mi alias, the two HUAWEI spellings do nothing, and every other
        // value, including Redmi and Honor variants, deletes the JPush alias.
        switch (Build.MANUFACTURER) {
            case ManufactorList.XIAOMI:
                MiPushClient.unsetAlias(activity, imei, null);//停止小米
                break;
            case ManufactorList.HUAWEI:
            case ManufactorList.HUAWEI2:
                break;
            default:
                JPushInterface.deleteAlias(activity, 0);
                break;
        }


    }

    /**
     * Returns "" when the phone permission is missing (after a toast and opening the app settings
     * screen), when there is no telephony service, or when getDeviceId throws SecurityException or
     * returns null.
     */
    public static String getIMEI(Context context) {
        int per = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        // 6.0 危险权限处理
        if (per != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "请允许获取电话权限", Toast.LENGTH_SHORT).show();
            AppUtils.launchAppDetailsSettings();
            return "";
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    String deviceId = telephonyManager.getDeviceId();
                    return deviceId == null ? "" : deviceId;
                } catch (SecurityException e) {
                    return "";
                }
            } else {
                return "";
            }
        }
    }

    /**
     * True only when a running process has this pid and the package name as its process name,
     * which means the code is running in the main process; it reads the static activity, so
     * registerPush must have set it.
     */
    private static boolean shouldInit() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = activity.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
