package com.bellarex.supersound.im.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.MainActivity;
import com.bellarex.supersound.im.model.Message;
import com.bellarex.supersound.im.model.MessageFactory;
import com.pellalio.baselib.base.BaseApp;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/**
 * 消息通知: one notification for the IM messages others send, with the number received since the
 * last reset.
 */
public class PushUtil implements TIMMessageListener {

    private static final int NOTIFY_ID = 1;
    private static final String CHANNEL_ID = "channel_id_im";
    private static final String CHANNEL_NAME = "channel_name_im";

    private static PushUtil instance;

    private int pushNum = 0;

    private PushUtil() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            Message message = MessageFactory.getMessage(msg);
            if (msg.isSelf() || message == null) {
                continue;
            }
            msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(TIMUserProfile profile) {
                    showNotification(profile.getNickName().isEmpty() ? profile.getIdentifier() : profile.getNickName(), message.getSummary());
                }
            });
        }
        return false;
    }

    private void showNotification(String title, String content) {
        Context context = BaseApp.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
        pushNum++;
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setNumber(pushNum)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build());
    }

    /**
     * Clears the count and the notification.
     */
    public void reset() {
        pushNum = 0;
        NotificationManager manager = (NotificationManager) BaseApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }
}
