// Stand-in for the Tencent IM SDK (in-process, no network): the account's offline-push switch, kept by TIMManager.
package com.tencent.imsdk;

public class TIMOfflinePushSettings {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
