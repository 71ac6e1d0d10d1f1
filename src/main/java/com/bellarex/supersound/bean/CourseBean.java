/*
 * Holds one course list entry: id, title, type and status codes, video-meeting fields, cover,
 * content and two times. Values go in through setters and come out of getters unchanged, with no
 * validation or conversion.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * time is in unix seconds. The getters return fields unchanged, null included.
 */
public class CourseBean extends BaseBean {

    private String id;
    private String title;
    private int type;
    private int vod_status;
    /**
     * is_video_meeting and is_auth_join are ints rather than booleans, so any number the data
     * gives is kept.
     */
    private int is_video_meeting;
    private int is_auth_join;
    /**
     * video_meeting_id stays null until set, even when is_video_meeting is non-zero; nothing here
     * ties the two together.
     */
    private String video_meeting_id;
    private String cover;
    private String content;
    /**
     * java.util.Date counts milliseconds, so time must be multiplied by 1000 before it is used
     * there; for example 1,000,000 seconds becomes 1,000,000,000 ms.
     */
    private long time;
    private long created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVod_status() {
        return vod_status;
    }

    public void setVod_status(int vod_status) {
        this.vod_status = vod_status;
    }

    public int getIs_video_meeting() {
        return is_video_meeting;
    }

    public void setIs_video_meeting(int is_video_meeting) {
        this.is_video_meeting = is_video_meeting;
    }

    public int getIs_auth_join() {
        return is_auth_join;
    }

    public void setIs_auth_join(int is_auth_join) {
        this.is_auth_join = is_auth_join;
    }

    public String getVideo_meeting_id() {
        return video_meeting_id;
    }

    public void setVideo_meeting_id(String video_meeting_id) {
        this.video_meeting_id = video_meeting_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
