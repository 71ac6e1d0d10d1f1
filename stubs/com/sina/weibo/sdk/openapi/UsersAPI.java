/*
 * Stand-in for the Sina Weibo SDK's users API. There is no Weibo server here: the profile of the
 * signed-in uid is this device's (its model as the screen name, no avatar, gender "n", unknown).
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Build;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
    private final Oauth2AccessToken token;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
        this.token = token;
    }

    /** listener.onComplete gets the user as JSON: id, screen_name, avatar_large and gender. */
    public void show(long uid, RequestListener listener) {
        if (token == null || !token.isSessionValid() || !String.valueOf(uid).equals(token.getUid())) {
            listener.onWeiboException(new WeiboException("invalid access token"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("id", uid).put("screen_name", Build.MODEL)
                    .put("avatar_large", "").put("gender", "n").toString());
        } catch (JSONException e) {
            listener.onWeiboException(new WeiboException(e.getMessage()));
        }
    }
}
