/*
 * Holds one comment: its id, author bean, text, a thumb flag and count, and creation time. Each
 * value is stored and returned exactly as given, with no checks.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;
import com.pellalio.baselib.bean.UserBean;

/**
 * user may be null; the getters return fields unchanged.
 */
public class CommentBean extends BaseBean {

    private String id;
    private UserBean user;
    private String content;
    /**
     * thumb and thumb_count are separate ints; changing one through its setter leaves the other as
     * it was.
     */
    private int thumb;
    private int thumb_count;
    private long created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * setUser keeps the reference it is given, so later changes to that UserBean show through
     * getUser.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }

    public int getThumb_count() {
        return thumb_count;
    }

    public void setThumb_count(int thumb_count) {
        this.thumb_count = thumb_count;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
