/*
 * Builds a VIEW intent for the mqqwpa chat scheme with the service number. It starts that intent
 * only when some installed app resolves it, and otherwise shows a toast.
 */
package com.sq.erp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a chat with the customer service in QQ (mqqwpa), when QQ is installed.
 */
public class GoQQUtils {

    /** The customer service's QQ number. */
    public static final String SERVICE_QQ = "800000000";

    public static void goQQ(Context context) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + SERVICE_QQ;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A null resolveActivity means no app handles the scheme; checking first avoids an
        // ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showToast("请先安装QQ");
            return;
        }
        // No NEW_TASK flag is added, so the context passed in should be an Activity.
        context.startActivity(intent);
    }
}
