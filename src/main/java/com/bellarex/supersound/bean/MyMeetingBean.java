/*
 * Holds an id next to one MeetingBean, with one getter and one setter per field and no other
 * logic, so each read returns what was last stored.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * meeting may be null; the getters return fields unchanged.
 */
public class MyMeetingBean extends BaseBean {

    private String id;
    private MeetingBean meeting;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MeetingBean getMeeting() {
        return meeting;
    }

    public void setMeeting(MeetingBean meeting) {
        this.meeting = meeting;
    }
}
