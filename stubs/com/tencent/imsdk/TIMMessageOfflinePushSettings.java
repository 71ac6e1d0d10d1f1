// Stand-in for the Tencent IM SDK (in-process, no network): offline-push settings attached to one message (kept with it; nothing is pushed).
package com.tencent.imsdk;

public class TIMMessageOfflinePushSettings {
    private boolean enabled;
    private String descr;
    private byte[] ext;
    private AndroidSettings androidSettings;
    private IOSSettings iosSettings;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public void setAndroidSettings(AndroidSettings androidSettings) {
        this.androidSettings = androidSettings;
    }

    public void setIosSettings(IOSSettings iosSettings) {
        this.iosSettings = iosSettings;
    }

    /**
     * Only Normal is offered in this stub, unlike the Tencent IM SDK, whose NotifyMode also has
     * Custom.
     */
    public enum NotifyMode {
        Normal
    }

    public static class AndroidSettings {
        private String title;
        private NotifyMode notifyMode;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNotifyMode(NotifyMode notifyMode) {
            this.notifyMode = notifyMode;
        }
    }

    public static class IOSSettings {
        private boolean badgeEnabled;

        public void setBadgeEnabled(boolean badgeEnabled) {
            this.badgeEnabled = badgeEnabled;
        }
    }
}
