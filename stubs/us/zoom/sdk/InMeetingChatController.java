// Stand-in for the Zoom video meeting SDK: the meeting chat (a parameter type only here).
package us.zoom.sdk;

public class InMeetingChatController {
}
