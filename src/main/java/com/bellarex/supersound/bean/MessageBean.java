/*
 * Holds one notification: a name, title, image, read flag, a type code with the id it points to,
 * and a creation time. Values pass through setters and getters unchanged.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * type says what type_id points to (article, meeting, course, case, tool …). The getters return
 * fields unchanged.
 */
public class MessageBean extends BaseBean {

    private String name;
    private String title;
    private String image;
    /**
     * is_read is an int, so any number from the data is kept; 0 is also what a bean reports when
     * the field was never set.
     */
    private int is_read;
    private int type;
    /**
     * type_id is a String whatever type says, so how it is used depends on the type value read
     * alongside it.
     */
    private String type_id;
    private long created_at;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
