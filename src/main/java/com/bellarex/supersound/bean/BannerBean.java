/*
 * Carries one banner slide: images, a type code, and a link, a target id, or an embedded article
 * or meeting bean. Each getter hands back exactly what was last set.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * type 0 opens link, 1 a course or meeting, 2 a case or registration. article and meeting may be
 * null; the getters return fields unchanged.
 */
public class BannerBean extends BaseBean {

    private String cover;
    private String image;
    /**
     * type is an int, and nothing here rejects values outside the ones the class comment names.
     */
    private int type;
    private String link;
    private String target_id;
    /**
     * article and meeting are whole nested beans kept by reference, so changes made to the passed
     * object afterwards show through getArticle or getMeeting.
     */
    private ArticleBean article;
    private MeetingBean meeting;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public ArticleBean getArticle() {
        return article;
    }

    public void setArticle(ArticleBean article) {
        this.article = article;
    }

    public MeetingBean getMeeting() {
        return meeting;
    }

    public void setMeeting(MeetingBean meeting) {
        this.meeting = meeting;
    }
}
