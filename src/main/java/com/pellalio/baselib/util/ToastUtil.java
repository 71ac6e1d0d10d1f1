package com.pellalio.baselib.util;

import android.widget.Toast;

import com.pellalio.baselib.base.BaseApp;

/**
 * Toasts on the application context. A new toast replaces the one still showing.
 */
public class ToastUtil {

    private static final ToastUtil instance = new ToastUtil();
    private Toast toast;

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return instance;
    }

    public void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * A warning or error; stays longer than a short toast.
     */
    public void showWarmToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public void showSuccessToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private void show(String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(BaseApp.getContext(), msg, duration);
        toast.show();
    }
}
