package com.bellarex.supersound.push;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.event.OfflinePushId;

import org.greenrobot.eventbus.EventBus;

/**
 * 华为推送接收: keeps the HMS push token as the offline push id (sent with updateUserCid) and tells
 * MainActivity, which hands it to IM.
 */
public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        UserConfig.setPushOfflineId(token);
        EventBus.getDefault().post(new OfflinePushId(token));
    }
}
