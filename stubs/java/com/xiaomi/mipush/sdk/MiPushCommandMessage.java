// Stand-in for the Xiaomi MiPush SDK (MiPushCommandMessage), written for this project because the
// real library can't be had or can't run on the JVM host. The project only logs it.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    public MiPushCommandMessage() {
    }
}
