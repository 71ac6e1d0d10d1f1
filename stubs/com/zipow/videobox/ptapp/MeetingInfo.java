// Stand-in for the Zoom video meeting SDK: the data of a meeting. A new one is blank.
package com.zipow.videobox.ptapp;

public class MeetingInfo {
    private long startTime;

    /** Start time in seconds since 1970; 0 when unknown. */
    public long getStartTime() {
        return startTime;
    }
}
