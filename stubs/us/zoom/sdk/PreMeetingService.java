// Stand-in for the Zoom video meeting SDK: scheduled meetings. The stand-in host keeps no schedule.
package us.zoom.sdk;

public class PreMeetingService {
    /** No meeting is scheduled here, so there is none to find. */
    public MeetingItem getMeetingItemByUniqueId(long meetingUniqueId) {
        return null;
    }

    /** A new, unsaved item to fill in. */
    public MeetingItem createScheduleMeetingItem() {
        return new MeetingItem();
    }
}
