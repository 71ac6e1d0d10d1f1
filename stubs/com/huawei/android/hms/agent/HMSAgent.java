// Stand-in for Huawei's HMSAgent push kit: there is no HMS core here, so every request reports
// the failure code NO_HMS.
package com.huawei.android.hms.agent;

import android.app.Activity;

public class HMSAgent {
    public static final int NO_HMS = -1;

    /** Nothing to set up: there is no HMS on this machine. */
    public static boolean init(android.app.Application application) {
        return false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(NO_HMS);
    }

    public interface ConnectHandler {
        void onConnect(int rst);
    }

    public static class Push {
        public static void getToken(GetTokenHandler handler) {
            handler.onResult(NO_HMS);
        }

        public interface GetTokenHandler {
            void onResult(int rtnCode);
        }
    }
}
