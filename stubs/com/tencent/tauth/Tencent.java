/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), share and sign-in parts. There is no QQ client
 * here: a share is handed to the system share sheet as text (title, summary and link), and a
 * sign-in answers at once with this device's QQ identity (an openid made on the first sign-in and
 * kept in the app's preferences) and a new access token.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private final Context context;
    private QQToken token;

    private Tencent(Context context) {
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    /** Signs in; listener.onComplete gets a JSONObject with openid, access_token and expires_in. */
    public void login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("qq_sign_in", Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openId).apply();
        }
        token = new QQToken(openId, UUID.randomUUID().toString().replace("-", ""));
        try {
            listener.onComplete(new JSONObject().put("openid", token.getOpenId())
                    .put("access_token", token.getAccessToken()).put("expires_in", 7776000));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }

    /** The token of the last sign-in. */
    public QQToken getQQToken() {
        return token;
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
