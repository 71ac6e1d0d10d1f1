// Stand-in for the Zoom video meeting SDK: what joining a meeting needs.
package us.zoom.sdk;

/** Meetings on the stand-in host have no password and no webinar registration; both are taken as given. */
public class JoinMeetingParams {
    public String displayName;
    public String meetingNo;
    public String password;
    public String webinarToken;
}
