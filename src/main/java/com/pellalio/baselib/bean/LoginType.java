package com.pellalio.baselib.bean;

/**
 * How the user signs in; LoginHelper maps each to the server's login type code.
 */
public enum LoginType {
    SINA, QQ, WECHAT, EMAIL
}
