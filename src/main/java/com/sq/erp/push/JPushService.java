/*
 * Routes an opened push notification to a screen. jumpActicvity takes the "extra" string from the
 * notification's extras JSON and stores it in a static field. If the app is in the foreground it
 * calls goToPushDetail directly; otherwise it relaunches the launcher activity with the string
 * under "extras". goToPushDetail parses the string again, maps its "method" value to one of six
 * destinations, copies the needed ids into the intent and starts it.
 */
package com.sq.erp.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JCommonService;

import com.blankj.utilcode.util.AppUtils;
import com.sq.erp.approve.ui.ApproveDetailsActivity;
import com.wt.crm.follow.ui.FollowUpHistoryActivity;
import com.wt.crm.visit.beans.PlanListBeanItem;
import com.wt.crm.visit.ui.VisitPlanDetailActivity;
import com.wt.logandpunch.model_log.ui.log.AddLogActivity;
import com.wt.logandpunch.model_log.ui.log.ScheduleDetailActivity;
import com.wt.logandpunch.signpunch.AttendActivity;
import com.wt.logandpunch.signpunch.AttendRecordActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushService extends JCommonService {
    /**
     * Shared across calls: if parsing fails in jumpActicvity, the value from the previous
     * notification stays and is used for navigation.
     */
    private static String extra;

    public static void jumpActicvity(Context context, NotificationMessage message) {
        //判断App是否在前台，若在，直接跳转
        boolean isBackground = AppUtils.isAppForeground(context.getPackageName());
        Log.e("sssss", "(JPushService.java:19)=====>>" + isBackground + "====" + message.toString());

        try {
            JSONObject jsonObject = new JSONObject(message.notificationExtras);

            extra = jsonObject.getString("extra");
            Log.e("aaaa", "jumpActicvity(JPushService.java:31)-->>推送消息是" + extra);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isBackground) {
            goToPushDetail(context, extra);
        } else {
            Log.e("sssss", "(JPushService.java:42)=====>>后台跳转");
            // NEW_TASK lets startActivity run from a non-activity context such as the receiver's,
            // and RESET_TASK_IF_NEEDED brings an existing task forward.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("extras", extra);
            context.startActivity(intent);
        }

    }

    public static void goToPushDetail(Context context, String extra) {
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String method = jsonObject.getString("method");
            Log.e("aaaa", "goToPushDetail(JPushService.java:64)-->>" + extra);
            Intent intent;
            // Two-step mapping: the method string gives an index, and the index builds the intent;
            // an unknown method leaves i at -1 and reaches the default case.
            int i = -1;
            switch (method) {
                case "followup":
                    i = 0;
                    break;
                case "approve":
                    i = 1;
                    break;
                case "schedule":
                    i = 2;
                    break;
                case "log":
                    i = 3;
                    break;
                case "signin":
                    i = 4;
                    break;
                case "signinPlan":
                    i = 5;
                    break;

            }
            switch (i) {
                case 0:
                    intent = new Intent(context, FollowUpHistoryActivity.class);
                    String user_sn = jsonObject.getString("user_sn");
                    intent.putExtra("user_sn", user_sn);
                    break;
                case 1:
                    intent = new Intent(context, ApproveDetailsActivity.class);
                    int id = jsonObject.getInt("id");
                    int type = jsonObject.getInt("type");
                    intent.putExtra("id", id);
                    // The activity's "type" extra is always 2 here, and the payload's own type
                    // goes under "goodsormoney"; for example, {"method":"approve","id":7,"type":1}
                    // gives id 7, type 2, goodsormoney 1.
                    intent.putExtra("type", 2);
                    intent.putExtra("goodsormoney", type);
                    break;
                case 2:
                    intent = new Intent(context, ScheduleDetailActivity.class);
                    // Schedule ids are read as strings, while approve and signinPlan ids are read
                    // with getInt.
                    String Id = jsonObject.getString("id");
                    intent.putExtra("id", Id);
                    break;
                case 3:
                    intent = new Intent(context, AddLogActivity.class);
                    break;
                case 4:
                    int type1 = jsonObject.getInt("type");
                    // Sign-in payloads with type 2 open the attendance screen; any other type
                    // opens the attendance record list.
                    if (type1 == 2) {
                        intent = new Intent(context, AttendActivity.class);
                    } else {
                        intent = new Intent(context, AttendRecordActivity.class);
                    }
                    break;
                case 5:
                    PlanListBeanItem itemPlan = new PlanListBeanItem();
                    // The plan item carries only its id, and the detail screen also gets type "0".
                    itemPlan.setId(jsonObject.getInt("id"));
                    intent = new Intent(context, VisitPlanDetailActivity.class);
                    intent.putExtra("PlanListBeanItem", itemPlan);
                    intent.putExtra("type", "0");
                    break;
                default:
                    // With intent null, setFlags below throws NullPointerException and the catch
                    // logs it, so an unknown method opens nothing.
                    intent = null;
            }
            // MULTIPLE_TASK together with NEW_TASK makes the activity start in a new task even if
            // one already exists.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("sssss", "(JPushService.java:26)=====>>" + e.toString());
        }

    }

}
