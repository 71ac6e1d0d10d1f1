/*
 * Holds a third-party user's fields; LoginHelper.login sends all six of them to the server.
 */
package com.pellalio.sharelib.share;

/**
 * 这个king用于存储从第三方放回来的用户信息
 */
public class ShareUserInfo {
    public String token;
    public String externalUid;
    public String externalName; // 用户名
    public String other;
    public String avatar; //用户头像
    public String gender;
}
