// Stand-in for the Tencent IM SDK (in-process, no network): callback of a request with a result.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
