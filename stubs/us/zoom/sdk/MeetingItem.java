// Stand-in for the Zoom video meeting SDK: a scheduled meeting.
package us.zoom.sdk;

public class MeetingItem {
    private boolean recurringMeeting;

    public boolean isRecurringMeeting() {
        return recurringMeeting;
    }
}
