/*
 * Stand-in for JPush's cn.jpush.android.service.JCommonService (JPush's Android client is not served
 * here): the service an app extends to host the JPush core. No push server can be reached here, so it
 * offers no binding.
 */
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
