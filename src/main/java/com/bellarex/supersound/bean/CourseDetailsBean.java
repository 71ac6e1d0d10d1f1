/*
 * Holds the detail view of one course: its texts, media source, type and status codes, a timeout
 * string, play counters, an image list, and two nested LiveBean objects, one under live and one
 * under vod. Every getter returns the stored value, so lists and nested beans are shared, not
 * copied.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * live and vod may be null; the getters return fields unchanged.
 */
public class CourseDetailsBean extends BaseBean {

    private String id;
    private String title;
    private int type;
    private int vod_status;
    private int course_type;
    private int live_status;
    /**
     * timeOut is kept as a String, so any parsing into a number or a time happens outside this
     * bean, and a null or malformed value has to be handled there.
     */
    private String timeOut;
    private String cover;
    private String src;
    private String content;
    /**
     * times and last_play_time are plain ints starting at 0; nothing here checks that
     * last_play_time stays within any bound.
     */
    private int times;
    private int last_play_time;
    /**
     * imgs is null until set, so a caller looping over getImgs() needs a null check.
     */
    private List<String> imgs;
    private LiveBean live;
    /**
     * vod uses the same LiveBean type as live; setting one leaves the other untouched.
     */
    private LiveBean vod;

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

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getLast_play_time() {
        return last_play_time;
    }

    public void setLast_play_time(int last_play_time) {
        this.last_play_time = last_play_time;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public LiveBean getVod() {
        return vod;
    }

    public void setVod(LiveBean vod) {
        this.vod = vod;
    }
}
