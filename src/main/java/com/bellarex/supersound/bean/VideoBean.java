/*
 * Holds three strings, the video reference, title and sub_title, each kept exactly as given with
 * no checks.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * The getters return fields unchanged, null included.
 */
public class VideoBean extends BaseBean {

    private String video;
    private String title;
    private String sub_title;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }
}
