/*
 * Stand-in for the QQ open SDK's user profile API. There is no QQ server here: the profile of a
 * signed-in token is this device's (its model as the nickname, no avatar, gender not given).
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Build;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** listener.onComplete gets a JSONObject with nickname, figureurl_qq_2 and gender. */
    public void getUserInfo(IUiListener listener) {
        if (token == null) {
            listener.onError(new UiError(100030, "not signed in", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", Build.MODEL)
                    .put("figureurl_qq_2", "").put("gender", ""));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
