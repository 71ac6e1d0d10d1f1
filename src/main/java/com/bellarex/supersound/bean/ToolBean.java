/*
 * One tool entry: id, title, source string, cover, the opening mode in type, two int counters
 * last_play_time and times, and a creation time. The class stores values and does not validate
 * them.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * type 0-4 picks how the tool opens. The getters return fields unchanged, null included.
 */
public class ToolBean extends BaseBean {

    private String id;
    private String title;
    private String src;
    private String cover;
    /**
     * Only 0 through 4 are meant, but nothing here rejects other values; an unset type reads as 0.
     */
    private int type;
    /**
     * This is an int, unlike the long created_at, so it cannot hold values above 2147483647.
     */
    private int last_play_time;
    private int times;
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

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLast_play_time() {
        return last_play_time;
    }

    public void setLast_play_time(int last_play_time) {
        this.last_play_time = last_play_time;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
