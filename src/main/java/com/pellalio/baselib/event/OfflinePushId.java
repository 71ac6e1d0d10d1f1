package com.pellalio.baselib.event;

/**
 * EventBus event: the device's offline push token arrived.
 */
public class OfflinePushId {

    private final String pushId;

    public OfflinePushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
