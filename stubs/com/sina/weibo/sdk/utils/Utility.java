/*
 * Stand-in for the Sina Weibo share SDK (old api.share API): helpers.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    /** A new unique id. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
