// Stand-in for the Zoom video meeting SDK: live streaming of the running meeting to an outside
// streaming server. The stand-in host sends no media; it keeps the channels and the on/off state.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class InMeetingLiveStreamController {
    public enum MobileRTCLiveStreamStatus {
        MobileRTCLiveStreamStatus_StartSuccessed,
        MobileRTCLiveStreamStatus_StartFailedOrEnded,
        MobileRTCLiveStreamStatus_StartTimeout
    }

    public interface InMeetingLiveStreamListener {
        void onLiveStreamStatusChange(MobileRTCLiveStreamStatus status);
    }

    /** A streaming target set up for the meeting. */
    public static class LiveStreamItem {
        private final String name;
        private final String url;
        private final String key;

        LiveStreamItem(String name, String url, String key) {
            this.name = name;
            this.url = url;
            this.key = key;
        }

        public String getLiveStreamName() {
            return name;
        }

        public String getLiveStreamUrl() {
            return url;
        }

        public String getLiveStreamKey() {
            return key;
        }
    }

    private final List<LiveStreamItem> channels = new ArrayList<>();
    private final List<InMeetingLiveStreamListener> listeners = new ArrayList<>();
    private boolean streaming;

    /** Called when the meeting ends: channels belong to one meeting. */
    void clear() {
        channels.clear();
        streaming = false;
    }

    private boolean isHostInMeeting() {
        InMeetingService inMeeting = ZoomSDK.getInstance().getInMeetingService();
        return inMeeting.isInMeeting() && inMeeting.isMeetingHost();
    }

    /** Adds a streaming target to the running meeting; host only. */
    public MobileRTCSDKError addLiveStreamChannel(String name, String url, String key) {
        if (!isHostInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (url == null || url.isEmpty()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        channels.add(new LiveStreamItem(name, url, key));
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public List<LiveStreamItem> getLiveStreamChannels() {
        return new ArrayList<>(channels);
    }

    /** Starts streaming to streamingUrl; broadcastUrl is where viewers watch. Host only. */
    public MobileRTCSDKError startLiveStreamWithStreamingURL(String streamingUrl, String streamingKey, String broadcastUrl) {
        if (!isHostInMeeting() || streaming) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (streamingUrl == null || streamingUrl.isEmpty()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        streaming = true;
        notifyStatus(MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartSuccessed);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError stopLiveStream() {
        if (!streaming) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        streaming = false;
        notifyStatus(MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartFailedOrEnded);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    private void notifyStatus(MobileRTCLiveStreamStatus status) {
        for (InMeetingLiveStreamListener listener : new ArrayList<>(listeners)) {
            listener.onLiveStreamStatusChange(status);
        }
    }

    public void addListener(InMeetingLiveStreamListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InMeetingLiveStreamListener listener) {
        listeners.remove(listener);
    }
}
