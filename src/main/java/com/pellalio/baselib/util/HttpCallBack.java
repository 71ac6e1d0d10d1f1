package com.pellalio.baselib.util;

/**
 * Outcome of one HttpHelper request, on the main thread: one of onSucceed, onServerError or
 * onNetError, then always onComplete.
 *
 * @param <T> the bean the reply is parsed into
 */
public abstract class HttpCallBack<T> {

    /**
     * HTTP 2xx; the reply parsed into the bean.
     */
    public void onSucceed(T t) {
    }

    /**
     * The server answered with an error status; message is the reply's "message", or null.
     * Default: onServerError(null), then the message as a toast.
     */
    protected void onServerError(int httpCode, String message) {
        onServerError((T) null);
        ToastUtil.getInstance().showWarmToast(message != null && !message.isEmpty() ? message : "服务器错误(" + httpCode + ")");
    }

    /**
     * Server error hook for callers that only want to know of the failure; an error reply
     * carries no bean, so the argument is null.
     */
    protected void onServerError(T t) {
    }

    /**
     * The server could not be reached. Default: a toast.
     */
    protected void onNetError() {
        ToastUtil.getInstance().showWarmToast("网络连接失败，请检查网络");
    }

    /**
     * Last call of every request.
     */
    protected void onComplete(boolean success) {
    }
}
