// Stand-in for the Xiaomi MiPush SDK (MiPushMessage), written for this project because the real
// library can't be had or can't run on the JVM host.
package com.xiaomi.mipush.sdk;

/**
 * Carries only the description, unlike the SDK message, which also has content and title.
 */
public class MiPushMessage {
    private String description;

    public MiPushMessage() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "MiPushMessage{description=" + description + "}";
    }
}
