// Stand-in for the Sina Weibo SDK: the answer of a sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    /** values: uid, access_token and expires_in. */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
