package com.pellalio.baselib.base;

import android.app.Application;
import android.content.Context;

import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.util.HttpHelper;

/**
 * Application base: keeps the application context for the helpers that take none, and points
 * Constants.IMAGE_HOST at the configured host.
 */
public class BaseApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Constants.IMAGE_HOST = HttpHelper.getApiHost() + "/";
    }

    /**
     * The application context; null before onCreate.
     */
    public static Context getContext() {
        return context;
    }
}
