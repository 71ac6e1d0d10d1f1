/*
 * One media resource: its kind in type, the string src, a title and a creation time. An unset type
 * reads as 0, the same as image, so a missing value cannot be told apart from an image.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * type 0 = image, 1 = pdf, 2 = video. The getters return fields unchanged.
 */
public class SrcBean extends BaseBean {

    private int type;
    private String src;
    private String title;
    private long created_at;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
