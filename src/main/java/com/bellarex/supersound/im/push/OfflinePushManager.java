package com.bellarex.supersound.im.push;

import android.os.Build;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

/**
 * 离线推送: hands the phone maker's push token (Huawei or Xiaomi) to IM, so messages reach the
 * user while the app is closed.
 */
public class OfflinePushManager {

    private static final String TAG = OfflinePushManager.class.getSimpleName();

    /**
     * The certificate ids that the IM console gives the app for each maker's push. None is
     * registered for this build, so both are 0.
     */
    private static final long HW_BUSSID = 0;
    private static final long XM_BUSSID = 0;

    private static final OfflinePushManager instance = new OfflinePushManager();

    private OfflinePushManager() {
    }

    public static OfflinePushManager getInstance() {
        return instance;
    }

    /**
     * The maker is told by Build.MANUFACTURER, as Requester.updateUserCid does. An empty id, or
     * another maker, sends nothing.
     */
    public void applyTokenToIM(String pushId) {
        if (pushId == null || pushId.isEmpty()) {
            return;
        }
        long bussid;
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            bussid = HW_BUSSID;
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            bussid = XM_BUSSID;
        } else {
            return;
        }
        TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(bussid, pushId), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "setOfflinePushToken failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "setOfflinePushToken succeeded");
            }
        });
    }
}
