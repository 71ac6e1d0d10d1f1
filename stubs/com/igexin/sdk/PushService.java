// Stand-in for the Getui push SDK (no push server here, so nothing arrives): the push connection service the app subclasses; it binds to nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
