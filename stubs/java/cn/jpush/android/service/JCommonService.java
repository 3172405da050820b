// Stand-in for the JPush Android SDK (JCommonService), written for this project because the real
// library can't be had or can't run on the JVM host.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
