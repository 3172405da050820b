// Stand-in for Huawei HMS Push (HmsInstanceId), written for this project because the real library
// can't be had or can't run on the JVM host. No push service is asked: the token is made locally
// from the app id, the scope and the package name.
package com.huawei.hms.aaid;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Never throws, unlike HMS, whose getToken can fail with ApiException.
     */
    public String getToken(String appId, String scope) {
        String seed = context.getPackageName() + "/" + appId + "/" + scope;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
