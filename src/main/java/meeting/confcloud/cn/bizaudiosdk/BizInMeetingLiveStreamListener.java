package meeting.confcloud.cn.bizaudiosdk;

import us.zoom.sdk.InMeetingLiveStreamController;

/**
 * Live-stream state changes of the running meeting.
 */
public interface BizInMeetingLiveStreamListener {
    void onLiveStreamStatusChange(InMeetingLiveStreamController.MobileRTCLiveStreamStatus liveStreamStatus);
}
