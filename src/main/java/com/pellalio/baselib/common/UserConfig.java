package com.pellalio.baselib.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pellalio.baselib.base.BaseApp;
import com.pellalio.baselib.bean.UserInfoBean;

/**
 * The stored session and settings, kept in SharedPreferences: request token, user info,
 * account, first use, protocol and push ids.
 */
public class UserConfig {

    private static final String PREFS = "user_config";
    private static final String KEY_TOKEN = "request_token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_FIRST_USE = "first_use";
    private static final String KEY_LOOK_PROTOCOL = "look_protocol";
    private static final String KEY_PUSH_OFFLINE_ID = "push_offline_id";
    private static final String KEY_GETUI_ID = "getui_id";

    /**
     * Loaded once, so callers that change the returned bean and pass it to updateUserInfo keep
     * their change.
     */
    private static UserInfoBean userInfo;

    private static SharedPreferences prefs() {
        return BaseApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static String get(String key) {
        return prefs().getString(key, "");
    }

    /**
     * The token sent with each request; "" when logged out.
     */
    public static String getRequestToken() {
        return get(KEY_TOKEN);
    }

    /**
     * "" logs out.
     */
    public static void setRequestToken(String token) {
        put(KEY_TOKEN, token == null ? "" : token);
    }

    /**
     * Logged in: a token and the user info are stored.
     */
    public static boolean isLogined() {
        return !getRequestToken().isEmpty() && getUserInfo() != null;
    }

    /**
     * The logged-in user; null if none was ever stored.
     */
    public static synchronized UserInfoBean getUserInfo() {
        if (userInfo == null) {
            String json = get(KEY_USER_INFO);
            if (!json.isEmpty()) {
                userInfo = new Gson().fromJson(json, UserInfoBean.class);
            }
        }
        return userInfo;
    }

    /**
     * Stores the user info, as JSON.
     */
    public static synchronized void updateUserInfo(UserInfoBean bean) {
        userInfo = bean;
        put(KEY_USER_INFO, bean == null ? "" : new Gson().toJson(bean));
    }

    public static String getMobile() {
        return get(KEY_MOBILE);
    }

    public static void setMobile(String mobile) {
        put(KEY_MOBILE, mobile);
    }

    public static String getPassword() {
        return get(KEY_PASSWORD);
    }

    public static void setPassword(String password) {
        put(KEY_PASSWORD, password);
    }

    /**
     * True until setFirstUse(false).
     */
    public static boolean isFirstUse() {
        return prefs().getBoolean(KEY_FIRST_USE, true);
    }

    public static void setFirstUse(boolean firstUse) {
        prefs().edit().putBoolean(KEY_FIRST_USE, firstUse).apply();
    }

    /**
     * Whether the user accepted the protocol.
     */
    public static boolean getLookProtocol() {
        return prefs().getBoolean(KEY_LOOK_PROTOCOL, false);
    }

    public static void setIsLookProtocol(boolean look) {
        prefs().edit().putBoolean(KEY_LOOK_PROTOCOL, look).apply();
    }

    /**
     * The maker's offline push token (HMS or Mi); "" until set.
     */
    public static String getPushOfflineId() {
        return get(KEY_PUSH_OFFLINE_ID);
    }

    public static void setPushOfflineId(String id) {
        put(KEY_PUSH_OFFLINE_ID, id == null ? "" : id);
    }

    /**
     * The Getui client id; "" until set.
     */
    public static String getGetuiId() {
        return get(KEY_GETUI_ID);
    }

    public static void setGetuiId(String id) {
        put(KEY_GETUI_ID, id == null ? "" : id);
    }
}
