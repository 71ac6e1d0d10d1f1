/*
 * Carries a question's id and text plus two sets of optional fields, one for questionnaire items
 * and one for the user's own questions. A field that one kind does not use keeps its Java default,
 * null for references and 0 for numbers.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

import java.util.List;

/**
 * Either a questionnaire question (check_status 0 = single choice, answer = the choices) or one
 * of the user's own questions (img, created_at, reply). reply is null until answered.
 */
public class QuestionBean extends BaseBean {

    private String id;
    private String content;
    /**
     * Only 0 has a meaning given above, and any other value is stored unchanged. An unset field
     * also reads as 0, which is the same as single choice.
     */
    private int check_status;
    private List<AnswerBean> answer;
    /**
     * The question's images as plain strings; null when unset, not an empty list.
     */
    private List<String> img;
    /**
     * Stored as a long with no unit set here; an unset value reads as 0.
     */
    private long created_at;
    private CommentBean reply;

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

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public void setAnswer(List<AnswerBean> answer) {
        this.answer = answer;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public CommentBean getReply() {
        return reply;
    }

    public void setReply(CommentBean reply) {
        this.reply = reply;
    }
}
