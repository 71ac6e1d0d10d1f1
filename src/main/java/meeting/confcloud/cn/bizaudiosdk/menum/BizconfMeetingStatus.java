package meeting.confcloud.cn.bizaudiosdk.menum;

/**
 * Meeting states, named as the SDK's MeetingStatus.
 */
public enum BizconfMeetingStatus {
    MEETING_STATUS_IDLE,
    MEETING_STATUS_CONNECTING,
    MEETING_STATUS_INMEETING,
    MEETING_STATUS_DISCONNECTING
}
