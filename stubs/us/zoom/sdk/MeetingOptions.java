// Stand-in for the Zoom video meeting SDK: options of a meeting being started or joined.
package us.zoom.sdk;

/**
 * The stand-in host has no camera, sound or screen layouts: it keeps the first four as asked.
 * custom_meeting_id, when set, is the meeting's id (InMeetingService.getCurrentMeetingID).
 */
public class MeetingOptions {
    public boolean no_video;
    public boolean auto_connect_audio;
    public int meeting_views_options;
    public int invite_options;
    public String custom_meeting_id;
}
