/*
 * Holds a questionnaire's header (id, title, status, end_time) together with its QuestionBean
 * items. There is no logic here, and the list is kept by reference.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * A questionnaire: status 1 = open, 2 = done. questions is null until set.
 */
public class QuestionListBean extends BaseBean {

    private String id;
    private String title;
    /**
     * An unset status reads as 0, which is neither open (1) nor done (2), so a check for only
     * those two values will match neither.
     */
    private int status;
    /**
     * A long with no unit fixed here; it reads 0 when unset.
     */
    private long end_time;
    private List<QuestionBean> questions;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public List<QuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionBean> questions) {
        this.questions = questions;
    }
}
