/*
 * Starts outgoing calls and keeps, in static fields shared across the process, what the latest
 * call was about, so each new call overwrites the last. callPhone and callPhone2 check the number
 * and set the record and follow flags. doCall2 then stores the trimmed number and start time and
 * launches the dialer intent. updateCallStatus runs apart from this: it stores a pushed JSON text
 * and reports its fields back to the backend.
 */
package com.wt.base_library.uploadrecord;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.ContactBean;
import com.wt.base_library.retrofit.NetUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Dials a client's phone and keeps what the call is about: the client (setReBean) and the contact
 * (setConBean) that the caller registers before dialling, the number, the time the call started
 * and whether the call is to be recorded and followed up. The call-record upload reads them back
 * through the getters once the call has ended.
 */
public class PhoneUtils {
    private static final String TAG = "PhoneUtils";

    /** The SIM slot extras the dialers of the common vendors read. */
    private static final String[] SLOT_EXTRAS = {"com.android.phone.extra.slot", "slot", "simslot",
            "simSlot", "sim_slot", "subscription", "Subscription", "phone", "com.android.phone.DialingMode",
            "slotId", "slotIdx", "com.android.phone.force.slot"};

    private static ClientBean.ResultBean reBean;
    private static ContactBean conBean;
    private static String callingPhone;
    private static long callStartTime;
    private static boolean record;
    private static boolean follow;
    /**
     * Raw text of the latest push given to updateCallStatus; it is stored even when the text is
     * not valid JSON.
     */
    private static String lastCallStatus;

    /** The call-status endpoint: tells the backend that the phone got the call request. */
    public interface CallStatusApi {
        @POST("call/updateCallStatus")
        Observable<Common<Object>> updateCallStatus(@Body Map<String, Object> params);
    }

    public static void setReBean(ClientBean.ResultBean bean) {
        reBean = bean;
    }

    public static ClientBean.ResultBean getReBean() {
        return reBean;
    }

    public static void setConBean(ContactBean bean) {
        conBean = bean;
    }

    public static ContactBean getConBean() {
        return conBean;
    }

    public static String getCallingPhone() {
        return callingPhone;
    }

    public static long getCallStartTime() {
        return callStartTime;
    }

    /** Whether the last call is to be recorded and uploaded with its client. */
    public static boolean isRecord() {
        return record;
    }

    /** Whether the last call is to be followed up (a follow-up record of the client). */
    public static boolean isFollow() {
        return follow;
    }

    public static String getLastCallStatus() {
        return lastCallStatus;
    }

    /**
     * Dials phone with the default SIM. isRecord: the call belongs to the client set with
     * setReBean (and contact set with setConBean) and is recorded; isFollow: it is followed up.
     * Without both, the client and contact kept from an earlier call are dropped.
     */
    public static void callPhone(Context context, String phone, boolean isRecord, boolean isFollow) {
        callPhone2(context, phone, -1, isRecord, isFollow);
    }

    /**
     * As callPhone, on the SIM in slot simInt (0 or 1; -1 lets the dialer choose).
     */
    public static void callPhone2(Context context, String phone, int simInt, boolean isRecord, boolean isFollow) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("暂无联系电话");
            return;
        }
        // A masked number such as 138****1234 cannot be dialled, so it is refused before any state
        // is touched.
        if (phone.contains("*")) {
            ToastUtils.showShort("号码已隐藏，无法拨打");
            return;
        }
        // The flags are written before doCall2, so they stay set even when no dialer opens; with
        // both false, getReBean and getConBean return null afterwards.
        record = isRecord;
        follow = isFollow;
        if (!isRecord && !isFollow) {
            reBean = null;
            conBean = null;
        }
        doCall2(context, phone, simInt);
    }

    /**
     * Starts the call: ACTION_CALL when the app may place calls, otherwise the dialer with the
     * number filled in.
     */
    public static void doCall2(Context context, String phone, int simInt) {
        // Checked again because doCall2 is public and can be called directly, bypassing
        // callPhone2's checks and flag handling.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("暂无联系电话");
            return;
        }
        // Number and start time are stored before the intent is started, so they hold the new
        // values even when no dialer can be opened.
        callingPhone = phone.trim();
        callStartTime = System.currentTimeMillis();
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // Without CALL_PHONE, ACTION_CALL would be refused with a SecurityException. ACTION_DIAL
        // only fills in the number and waits for the user to press call, so callStartTime is then
        // earlier than the real start.
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                Uri.parse("tel:" + callingPhone));
        // simInt -1 adds no extras; otherwise the same slot index goes under every key, since a
        // dialer ignores keys it does not read.
        if (simInt >= 0) {
            for (String extra : SLOT_EXTRAS) {
                intent.putExtra(extra, simInt);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "doCall2: no dialer", e);
            ToastUtils.showShort("无法拨打电话");
        }
    }

    /**
     * A "call" push from the web side: keeps its JSON and reports to the backend that the phone
     * got it (the push's fields, with status 1).
     */
    public static void updateCallStatus(String json) {
        lastCallStatus = json;
        HashMap<String, Object> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                // Numbers and booleans keep their JSON type; everything else, nested objects and
                // JSONObject.NULL included, becomes its string form. For example,
                // {"id":5,"name":null} sends id 5 and name "null".
                params.put(key, value instanceof Number || value instanceof Boolean ? value : String.valueOf(value));
            }
        } catch (Exception e) {
            Log.e(TAG, "updateCallStatus: not JSON: " + json);
            return;
        }
        // Put after the copy, so a status field in the push is overwritten with 1.
        params.put("status", 1);
        // Runs on the io scheduler and only logs the outcome; the caller gets nothing back, and a
        // failed request is not retried.
        NetUtils.getApi(false, CallStatusApi.class).updateCallStatus(params)
                .subscribeOn(Schedulers.io())
                .subscribe(common -> Log.d(TAG, "updateCallStatus: " + common),
                        e -> Log.e(TAG, "updateCallStatus failed", e));
    }
}
