/*
 * Stand-in for the Sina Weibo share SDK (old api.share API): the share entry point, made by
 * WeiboShareSDK.createWeiboAPI.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {

    /** Starts the share; false when nothing could take it. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
