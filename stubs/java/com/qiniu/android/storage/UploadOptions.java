// Stand-in for the Qiniu Android SDK (UploadOptions), written for this project because the real
// library can't be had or can't run on the JVM host. The project only passes null.
package com.qiniu.android.storage;

public class UploadOptions {
}
