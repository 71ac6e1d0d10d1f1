// Stand-in for the Sina Weibo SDK: a failed sign-in or open API call.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
