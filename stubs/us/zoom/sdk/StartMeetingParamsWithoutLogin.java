// Stand-in for the Zoom video meeting SDK: what starting a meeting as its host needs.
package us.zoom.sdk;

/** The stand-in host has no user accounts: the ids and tokens are taken as given. */
public class StartMeetingParamsWithoutLogin {
    public String userId;
    public String zoomToken;
    public String zoomAccessToken;
    public String displayName;
    public String meetingNo;
}
