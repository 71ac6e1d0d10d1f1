package com.pellalio.baselib.util;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellalio.baselib.base.BaseApp;
import com.pellalio.baselib.common.UserConfig;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * Sends the app's requests. GET puts the params in the query, POST sends them as a form
 * (multipart when they hold files). The stored token goes along as a Bearer header. A 2xx reply
 * is parsed with Gson into the bean class; the callback runs on the main thread.
 */
public class HttpHelper {

    /**
     * Prefix of the URLs the app names; replaced by api_host from assets/config.properties.
     */
    private static final String SERVICE_HOST = "https://service.example";
    /**
     * Prefix of the app's web pages; replaced by app_host from assets/config.properties.
     */
    private static final String APP_HOST = "http://f.app-host.example";

    private static final AsyncHttpClient client = new AsyncHttpClient();
    private static final Gson gson = new Gson();
    private static Properties settings;

    /**
     * api_host from assets/config.properties; SERVICE_HOST if it is not set there.
     */
    public static String getApiHost() {
        return setting("api_host", SERVICE_HOST);
    }

    /**
     * A host from assets/config.properties, read once, without a trailing slash.
     */
    private static synchronized String setting(String key, String fallback) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = BaseApp.getContext().getAssets().open("config.properties")) {
                settings.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String host = settings.getProperty(key, fallback).trim();
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public static <T> void executeGet(Class<T> bean, String url, HttpCallBack<T> callBack) {
        executeGet(bean, url, null, callBack);
    }

    public static <T> void executeGet(Class<T> bean, String url, RequestParams params, HttpCallBack<T> callBack) {
        client.get(null, hostUrl(url), headers(), params, handler(bean, callBack));
    }

    public static <T> void executePost(Class<T> bean, String url, HttpCallBack<T> callBack) {
        executePost(bean, url, null, callBack);
    }

    public static <T> void executePost(Class<T> bean, String url, RequestParams params, HttpCallBack<T> callBack) {
        client.post(null, hostUrl(url), headers(), params, null, handler(bean, callBack));
    }

    /**
     * The url with the app's API or web host replaced by the one the settings name.
     */
    public static String hostUrl(String url) {
        if (url.startsWith(SERVICE_HOST)) {
            return getApiHost() + url.substring(SERVICE_HOST.length());
        }
        return url.startsWith(APP_HOST) ? setting("app_host", APP_HOST) + url.substring(APP_HOST.length()) : url;
    }

    private static Header[] headers() {
        String token = UserConfig.getRequestToken();
        return token.isEmpty() ? new Header[0] : new Header[]{new BasicHeader("Authorization", "Bearer " + token)};
    }

    private static <T> AsyncHttpResponseHandler handler(final Class<T> bean, final HttpCallBack<T> callBack) {
        return new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                T t = null;
                try {
                    t = gson.fromJson(text(responseBody), bean);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (t == null) {
                    callBack.onServerError(statusCode, "数据解析失败");
                    callBack.onComplete(false);
                    return;
                }
                callBack.onSucceed(t);
                callBack.onComplete(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (statusCode == 0) {
                    // No reply: the request never reached the server.
                    callBack.onNetError();
                } else {
                    callBack.onServerError(statusCode, message(text(responseBody)));
                }
                callBack.onComplete(false);
            }
        };
    }

    private static String text(byte[] body) {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    /**
     * "message" of an error reply {"message":"..."}, or null.
     */
    private static String message(String body) {
        try {
            JsonElement message = JsonParser.parseString(body).getAsJsonObject().get("message");
            return message == null || message.isJsonNull() ? null : message.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
