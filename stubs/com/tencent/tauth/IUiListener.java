// Stand-in for the QQ open SDK (com.tencent.tauth): the answer of a sign-in or an open API call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
