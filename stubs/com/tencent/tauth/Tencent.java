/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), share part. There is no QQ client here: a
 * share is handed to the system share sheet as text (title, summary and link).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** params: the QQShare.SHARE_TO_QQ_* keys. */
    public void shareToQQ(Activity activity, Bundle params) {
        String text = params.getString(QQShare.SHARE_TO_QQ_TITLE, "") + "\n"
                + params.getString(QQShare.SHARE_TO_QQ_SUMMARY, "") + "\n"
                + params.getString(QQShare.SHARE_TO_QQ_TARGET_URL, "");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getString(QQShare.SHARE_TO_QQ_TITLE))
                .putExtra(Intent.EXTRA_TEXT, text.trim());
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            // nothing on the device takes a share
        }
    }
}
