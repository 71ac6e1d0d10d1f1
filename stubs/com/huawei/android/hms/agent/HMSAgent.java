// Stand-in for Huawei's HMSAgent push kit. There is no HMS core here: connecting succeeds, and a
// token request hands this device's push token (made on the first request and kept in the app's
// preferences) to the app's PushReceiver by the REGISTRATION broadcast, as HMS does.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

public class HMSAgent {
    public static final int SUCCESS = 0;
    public static final int NOT_CONNECTED = -1;

    private static Context context;

    public static boolean init(Application application) {
        context = application;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        context = activity.getApplicationContext();
        handler.onConnect(SUCCESS);
    }

    public interface ConnectHandler {
        void onConnect(int rst);
    }

    public static class Push {
        public static void getToken(GetTokenHandler handler) {
            if (context == null) {
                handler.onResult(NOT_CONNECTED);
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", token).apply();
            }
            context.sendBroadcast(new Intent(PushReceiver.ACTION_REGISTRATION)
                    .setPackage(context.getPackageName()).putExtra(PushReceiver.EXTRA_TOKEN, token));
            handler.onResult(SUCCESS);
        }

        public interface GetTokenHandler {
            void onResult(int rtnCode);
        }
    }
}
