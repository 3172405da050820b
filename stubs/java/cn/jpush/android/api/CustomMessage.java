// Stand-in for the JPush Android SDK (CustomMessage), written for this project because the real
// library can't be had or can't run on the JVM host.
package cn.jpush.android.api;

public class CustomMessage {
    /**
     * JPush's class has more fields.
     */
    public String message;
    public String extra;

    public CustomMessage() {
    }
}
