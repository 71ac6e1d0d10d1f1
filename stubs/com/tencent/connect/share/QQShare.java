/*
 * Stand-in for the QQ open SDK (com.tencent.connect.share): keys of a share.
 */
package com.tencent.connect.share;

public final class QQShare {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
