package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * Either a course entry (course) or a banner item (cover, type, link): type 0 opens link, 1 the
 * course, 2 a web page. course may be null.
 */
public class MyCourseBean extends BaseBean {

    private String id;
    private CourseBean course;
    private String cover;
    private int type;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CourseBean getCourse() {
        return course;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
