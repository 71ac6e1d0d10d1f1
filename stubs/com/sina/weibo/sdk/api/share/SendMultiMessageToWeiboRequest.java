/*
 * Stand-in for the Sina Weibo share SDK (old api.share API): one share request.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public String packageName;
    public WeiboMultiMessage multiMessage;
}
