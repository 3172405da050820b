// Stand-in for the JPush Android SDK (JPushMessage), written for this project because the real
// library can't be had or can't run on the JVM host. The project only passes it on.
package cn.jpush.android.api;

public class JPushMessage {
    /**
     * Lacks JPush's result getters.
     */
    public JPushMessage() {
    }
}
