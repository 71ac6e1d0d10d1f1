/*
 * A single eager instance serves all callers; the conversions read metrics through
 * BaseApp.getContext(), so they need BaseApp.onCreate to have run.
 */
package com.pellalio.baselib.util;

import android.content.Context;

import com.pellalio.baselib.base.BaseApp;

/**
 * Unit conversions on the application's display metrics.
 */
public class DisplayUtil {

    private static final DisplayUtil instance = new DisplayUtil();

    private DisplayUtil() {
    }

    public static DisplayUtil getInstance() {
        return instance;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
     * 0.5 = 5 px.
     */
    public int dip2px(float dp) {
        return (int) (dp * BaseApp.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public int sp2px(float sp) {
        return (int) (sp * BaseApp.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public int getMobileWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
