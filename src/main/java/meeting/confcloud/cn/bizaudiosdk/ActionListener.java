package meeting.confcloud.cn.bizaudiosdk;

/**
 * The result of each start or join request.
 */
public interface ActionListener {
    /** result is a us.zoom.sdk.MeetingError code, 0 when the meeting is being entered. */
    void onActionResult(int result);
}
