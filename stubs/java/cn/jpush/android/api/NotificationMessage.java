// Stand-in for the JPush Android SDK (NotificationMessage), written for this project because the
// real library can't be had or can't run on the JVM host.
package cn.jpush.android.api;

public class NotificationMessage {
    /**
     * Keeps only one of JPush's fields.
     */
    public String notificationExtras;

    public NotificationMessage() {
    }

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras=" + notificationExtras + "}";
    }
}
