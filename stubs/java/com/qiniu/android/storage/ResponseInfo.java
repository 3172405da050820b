// Stand-in for the Qiniu Android SDK (ResponseInfo), written for this project because the real
// library can't be had or can't run on the JVM host.
package com.qiniu.android.storage;

public class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
