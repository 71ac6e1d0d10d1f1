// Stand-in for the Zoom video meeting SDK: result codes of starting and joining a meeting.
package us.zoom.sdk;

public final class MeetingError {
    public static final int MEETING_ERROR_SUCCESS = 0;
    /** The meeting number is not a number. */
    public static final int MEETING_ERROR_INCORRECT_MEETING_NUMBER = 1;
    /** The SDK is not initialized, or a meeting is already running. */
    public static final int MEETING_ERROR_INVALID_STATUS = 2;

    private MeetingError() {
    }
}
