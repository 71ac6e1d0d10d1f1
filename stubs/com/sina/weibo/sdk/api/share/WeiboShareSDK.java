/*
 * Stand-in for the Sina Weibo share SDK (old api.share API). There is no Weibo client here: a
 * request is handed to the system share sheet as text (the text, the card title and the link);
 * pictures are not passed on.
 */
package com.sina.weibo.sdk.api.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public final class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return (activity, request) -> {
            WeiboMultiMessage message = request.multiMessage;
            StringBuilder text = new StringBuilder();
            if (message.textObject != null && message.textObject.text != null) {
                text.append(message.textObject.text);
            }
            if (message.mediaObject != null) {
                text.append(' ').append(message.mediaObject.title).append(' ').append(message.mediaObject.actionUrl);
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text.toString().trim());
            try {
                activity.startActivity(Intent.createChooser(send, null));
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        };
    }
}
