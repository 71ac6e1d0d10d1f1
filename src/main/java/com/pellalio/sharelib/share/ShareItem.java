/*
 * Holds the app name, title, summary, page URL and icon URL of one share as public fields.
 */
package com.pellalio.sharelib.share;

/**
 *
 * 分享实体 用进行提供分享的信息
 */

public class ShareItem {
    public String appName;
    public String title;
    public String summary;
    public String htmlUrl;
    public String iconUrl;
}
