package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * One question of the consultation form. is_text 1 means a free-text answer. answer is null until
 * set; the getters return fields unchanged.
 */
public class InputBean extends BaseBean {

    private String question_id;
    private String question;
    private String title;
    private String answer;
    private int is_text;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIs_text() {
        return is_text;
    }

    public void setIs_text(int is_text) {
        this.is_text = is_text;
    }
}
