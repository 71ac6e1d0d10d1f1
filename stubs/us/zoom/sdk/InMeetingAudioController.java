// Stand-in for the Zoom video meeting SDK: meeting sound (the stand-in host has none).
package us.zoom.sdk;

public class InMeetingAudioController {
    /** Microphone faults; a host without a microphone reports none. */
    public enum MobileRTCMicrophoneError {
    }
}
