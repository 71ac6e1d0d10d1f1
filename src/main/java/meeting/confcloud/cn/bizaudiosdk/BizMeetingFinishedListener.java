package meeting.confcloud.cn.bizaudiosdk;

/**
 * Told when a meeting is entered and when it is over.
 */
public interface BizMeetingFinishedListener {
    void onMeetingFinished();

    void inMeetingStatus();
}
