/*
 * Stand-in for the Sina Weibo share SDK (old api.share API): the text of a share.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
