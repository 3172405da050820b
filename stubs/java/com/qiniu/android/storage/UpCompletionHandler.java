// Stand-in for the Qiniu Android SDK (UpCompletionHandler), written for this project because the
// real library can't be had or can't run on the JVM host.
package com.qiniu.android.storage;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
