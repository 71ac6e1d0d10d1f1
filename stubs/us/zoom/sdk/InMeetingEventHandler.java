// Stand-in for the Zoom video meeting SDK: the answer handle of a meeting question (a listener
// parameter type only; the stand-in host asks no questions).
package us.zoom.sdk;

public interface InMeetingEventHandler {
}
