// Stand-in for the Tencent IM SDK (in-process, no network): callback of a request without a result.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
