// Stand-in for the Zoom video meeting SDK: a user in the meeting.
package us.zoom.sdk;

public class InMeetingUserInfo {
    private final long userId;
    String userName;

    InMeetingUserInfo(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
