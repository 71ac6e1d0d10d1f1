package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;

/**
 * Meeting state changes.
 */
public interface BizConfMeetingServiceListener {
    /** action is the SDK's error code of the change (0 when fine), meetingFailedCode its detail code. */
    void onMeetingStatusChanged(BizconfMeetingStatus meetingStatus, int action, int meetingFailedCode);
}
