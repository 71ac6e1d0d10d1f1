/*
 * Holds one meeting: its texts, cover, time and two address fields, status codes for enrolment,
 * attendance, sign-in, feedback and questionnaire, a sign-in count, a questionnaire value and a
 * check-in code. Setters store and getters return each value unchanged, with no checks or links
 * between fields.
 */
package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * code is null when the meeting has no check-in code; the getters return fields unchanged.
 */
public class MeetingBean extends BaseBean {

    private String id;
    private String title;
    private String cover;
    private String content;
    /**
     * time is a long, which holds values above 2,147,483,647, the point where an int would
     * overflow.
     */
    private long time;
    private String address;
    /**
     * address and detailed_address are separate strings and neither is built from the other, so
     * getAddress never includes the detailed part; a full address needs both getters.
     */
    private String detailed_address;
    /**
     * The status fields are independent ints that all start at 0; changing enroll_status, for
     * example, does not touch sign_status or feedback_status.
     */
    private int status;
    private int enroll_status;
    private int conferee_status;
    private int sign_status;
    /**
     * sign_number is an int count, separate from the sign_status code; nothing here keeps the two
     * in step.
     */
    private int sign_number;
    private int feedback_status;
    private int questionnaire_status;
    /**
     * questionnaire is a plain String, not a parsed object, and questionnaire_status is stored
     * apart from it.
     */
    private String questionnaire;
    private String code;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailed_address() {
        return detailed_address;
    }

    public void setDetailed_address(String detailed_address) {
        this.detailed_address = detailed_address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEnroll_status() {
        return enroll_status;
    }

    public void setEnroll_status(int enroll_status) {
        this.enroll_status = enroll_status;
    }

    public int getConferee_status() {
        return conferee_status;
    }

    public void setConferee_status(int conferee_status) {
        this.conferee_status = conferee_status;
    }

    public int getSign_status() {
        return sign_status;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }

    public int getSign_number() {
        return sign_number;
    }

    public void setSign_number(int sign_number) {
        this.sign_number = sign_number;
    }

    public int getFeedback_status() {
        return feedback_status;
    }

    public void setFeedback_status(int feedback_status) {
        this.feedback_status = feedback_status;
    }

    public int getQuestionnaire_status() {
        return questionnaire_status;
    }

    public void setQuestionnaire_status(int questionnaire_status) {
        this.questionnaire_status = questionnaire_status;
    }

    public String getQuestionnaire() {
        return questionnaire;
    }

    public void setQuestionnaire(String questionnaire) {
        this.questionnaire = questionnaire;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
