package com.bellarex.supersound.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pellalio.baselib.common.UserConfig;

/**
 * 个推消息接收: keeps the client id and hands pass-through messages to MainActivity, which shows
 * them as notifications.
 */
public class MyIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        UserConfig.setGetuiId(clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Intent intent = new Intent("PUSH_MESSAGE");
        intent.putExtra("PUSH_MESSAGE", msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
