/*
 * Registers the device for push by manufacturer and reports a type-prefixed code to the server
 * through updatePushType. The alias is the ANDROID_ID setting plus the stored customer_id. Huawei
 * devices fetch an HMS token, Xiaomi uses MiPush, oppo and vivo use MiPush plus a JPush alias, and
 * all others use JPush only. User info is read from MMKV when the object is constructed.
 * registerPush must run first, because unregisterPush and shouldInit rely on the activity and imei
 * fields it sets.
 */
package com.wt.base_library.push

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.core.app.ActivityCompat

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.huawei.hms.aaid.HmsInstanceId
import com.tencent.mmkv.MMKV
import com.wt.base_library.bean.Common
import com.wt.base_library.bean.LoginBean
import com.wt.base_library.retrofit.MDefaultObserver
import com.wt.base_library.retrofit.NetUtils
import com.wt.base_library.utils.MyUtils
import com.xiaomi.mipush.sdk.MiPushClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class PushUtils {
    private var activity: Context? = null
    private var imei: String? = null
    /**
     * Decoded once from the MMKV key USER_INFO, so later changes to the stored user are not seen
     * by this instance.
     */
    var userinfo: LoginBean.UserInfoBean
    private var MIAPP_ID = ""
    private var MIAPP_KEY = ""
    private var HUAWEIID = ""



    init {
        userinfo =
            MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean::class.java)
    }


    fun registerPush(context: Context) {
        // The MiPush and HMS credentials depend on MyUtils.isPro() and must be set before initMI,
        // initMIJiGuang or initHUAWEI read them.
        if (MyUtils.isPro()) {
            MIAPP_ID = "MI_APP_ID_PRO_PLACEHOLDER";
            MIAPP_KEY = "MI_APP_KEY_PRO_PLACEHOLDER";
            HUAWEIID = "HUAWEI_APP_ID_PRO_PLACEHOLDER";
        } else {
            MIAPP_ID = "MI_APP_ID_TEST_PLACEHOLDER";
            MIAPP_KEY = "MI_APP_KEY_TEST_PLACEHOLDER";
            HUAWEIID = "HUAWEI_APP_ID_TEST_PLACEHOLDER";
        }
        activity = context
        // The bare id is saved under IMEI before customer_id is appended. For example, id "abc"
        // with customer_id 42 gives the alias "abc42", which is stored under ALIAS.
        imei = Settings.System.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        )
        Log.e("ssss", "-registerPush(PushUtils.kt:59)>>" + imei);
        MMKV.defaultMMKV().encode("IMEI", imei)
        imei = imei!! + userinfo.customer_id
        Log.e("sssss", "(PushUtils.java:55)====别名=>>$imei")
        MMKV.defaultMMKV().encode("ALIAS",imei)
        val manufacturer = DeviceUtils.getManufacturer()
        JPushInterface.setDebugMode(true)
        if (manufacturer != null) {
            // The match is case-sensitive, so both spellings are listed, and any other casing
            // falls to JPush with code 1001. The Huawei branch sets no alias here; initHUAWEI does
            // that after it gets a token.
            when (manufacturer) {
                "huawei" -> {
                    initHUAWEI(context)
                }
                "HUAWEI" ->{
                    initHUAWEI(context)
                }
                "Xiaomi" -> {
                    JPushInterface.setAlias(context, 0, imei)
                    initMI(context)
                }
                "xiaomi" -> {
                    JPushInterface.setAlias(context, 0, imei)
                    initMI(context)
                }
                "oppo" -> {
                    JPushInterface.setAlias(context, 0, imei)
                    initMIJiGuang(context)
                }
                "vivo" -> {
                    JPushInterface.setAlias(context, 0, imei)
                    initMIJiGuang(context)
                }
                else -> {
                    JPushInterface.setAlias(context, 0, imei)
                    updatePushType("1001", imei)
                }
            }
        } else {
            //null时设置极光推送
            JPushInterface.setAlias(context, 0, imei)
            updatePushType("1001", imei)
        }

    }

    private fun initMIJiGuang(context: Context) {
        Log.e("sssss", "(PushUtils.java:84)=====>>小米极光同时注册")
        // MiPush registration happens only in the app's main process.
        if (shouldInit()) {
            Log.e("sssss", "(PushUtils.java:88)=====>>+小米注册")
            MiPushClient.registerPush(context, MIAPP_ID, MIAPP_KEY)
        }
        // Handler() binds to the calling thread's Looper, so registerPush needs a thread that has
        // one. Here the server report is sent at once with code 1004, while the MiPush alias is
        // set 2000 ms later.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                MiPushClient.setAlias(context, imei, null)
            }
        }, 2000)
        updatePushType("1004", imei)
    }

    private fun initHUAWEI(context: Context) {
        // getToken blocks, so it runs on a new thread, and any exception is only logged. The JPush
        // alias here is the bare IMEI value, not the id plus customer_id.
        val thread: Thread = object : Thread() {
            override fun run() {
                try {
                    var pushToken: String? = ""
                    val instance = HmsInstanceId.getInstance(context)
                    pushToken = instance.getToken(HUAWEIID, "HCM")
                    Log.e("ssss", "-run(PushUtils.java:109)>>" + pushToken);
                    if (!TextUtils.isEmpty(pushToken)) {
                        var mmkv = MMKV.defaultMMKV();
                        mmkv.encode("HUAWEITOKEN", pushToken)
                        JPushInterface.setAlias(context, 0, mmkv.decodeString("IMEI"))
                        // Code 1003 joins the token and the stored IMEI with a fixed separator
                        // between them.
                        updatePushType("1003", pushToken + "northwind" + mmkv.decodeString("IMEI"))
                    }
                } catch (e: Exception) {
                    Log.e("ssss", "-run(PushUtils.java:114)>>" + e)

                }
            }
        }
        thread.start()
    }

    private fun initMI(context: Context) {
        if (shouldInit()) {
            Log.e("sssss", "(PushUtils.java:59)=====>>+小米注册")
            MiPushClient.registerPush(context, MIAPP_ID, MIAPP_KEY)
        }
        val handler = Handler()
        // Unlike initMIJiGuang, the server report with code 1002 is also delayed, by 2000 ms,
        // together with the alias.
        handler.postDelayed(object : Runnable {
            override fun run() {
                MiPushClient.setAlias(context, imei, null)
                updatePushType("1002", imei)
            }
        }, 2000)

    }

    /**
     * Builds aliascode as "type-cd", for example "1002-abc42", and stores it under TYPE_IME before
     * the request. A null cd becomes "null" in the template. The request runs on the io scheduler
     * and delivers its result on the main thread.
     */
    fun updatePushType(type: String, cd: String?) {
        val params: HashMap<String, String> = HashMap()
        val customer_id = userinfo.customer_id
        val company_id = userinfo.company_id
        val aliascode = "$type-$cd"
        var mmkv = MMKV.defaultMMKV();
        mmkv.encode("TYPE_IME", aliascode)

        params["customer_id"] = customer_id.toString()
        params["company_id"] = company_id.toString()
        params["code"] = aliascode
        Log.e("sssss", "(PushUtils.java:131)=====>>注册alis$aliascode")
        NetUtils.getStatisticApi(false)
            .updatUserID(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MDefaultObserver<Common<String>>() {
                override fun onSuccess(response: Common<String>) {
                    Log.e("sssss", "(PushUtils.java:107)=====>>$response")
                }
            })
    }

    /**
     * 取消推送
     */
    fun unregisterPush() {
        // Uses Build.MANUFACTURER rather than DeviceUtils. Only the exact "Xiaomi" unsets the
        // MiPush alias, while "xiaomi", oppo and vivo fall through to JPush deleteAlias. For
        // Huawei, no alias is removed.
        val manufacturer = Build.MANUFACTURER
        var needCancelJPush = true
        if (manufacturer != null) {
            when (manufacturer) {
                "Xiaomi" -> {
                    MiPushClient.unsetAlias(activity, imei, null)
                    needCancelJPush = false
                }
                "huawei" -> {
                    needCancelJPush = false
                }
                "HUAWEI" -> {
                    needCancelJPush = false
                }
            }
        }
        if (needCancelJPush) {
            // activity is set only by registerPush, so this line needs that call first.
            JPushInterface.deleteAlias(activity!!, 0)
        }
    }

    /**
     * Returns "" after showing a toast and opening the app settings when READ_PHONE_STATE is not
     * granted. It also returns "" when deviceId is null or throws SecurityException. registerPush
     * does not use it.
     */
    fun getIMEI(context: Context): String {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(context, "请允许获取电话权限", Toast.LENGTH_SHORT).show()
            AppUtils.launchAppDetailsSettings()
            return ""
        }
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var deviceId = ""
        if (telephonyManager != null) {
            deviceId = try {
                telephonyManager.deviceId ?: ""
            } catch (e: SecurityException) {
                ""
            }
        }
        return deviceId
    }

    /**
     * Returns true only when a running process has this pid and a name equal to the package name,
     * so it is false in secondary processes.
     */
    private fun shouldInit(): Boolean {
        val am = activity!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = activity!!.packageName
        val myPid = Process.myPid()
        for (info in processInfos) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }
}
