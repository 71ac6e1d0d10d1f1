package meeting.confcloud.cn.bizaudiosdk;

import us.zoom.sdk.InMeetingServiceListener;

/**
 * The SDK's events of the running meeting, handed on unchanged.
 */
public interface BizInMeetingServiceListener extends InMeetingServiceListener {
}
