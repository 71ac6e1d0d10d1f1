/*
 * Holds one literature entry: an id, its content text and a creation time, stored and returned
 * without change.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * The getters return fields unchanged, null included.
 */
public class LiteratureBean extends BaseBean {

    private String id;
    private String content;
    /**
     * created_at is a long and starts at 0, so an entry without it reads as 0.
     */
    private long created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
