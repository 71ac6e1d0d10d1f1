/*
 * Holds the parsed fields of a custom message: a type code, text, a url with its link type, a user
 * case id and a list of answers. Nothing here is validated; each getter returns what was set.
 */
package com.bellarex.supersound.bean;

import java.util.List;

/**
 * The description of a custom IM message, parsed with fastjson. answers may be null; the getters
 * return fields unchanged.
 */
public class CustomMsgBean {

    private int type;
    private String message;
    private String url;
    /**
     * link_type and type are ints that stay 0 when the description lacks them, so a 0 cannot be
     * told apart from a missing value.
     */
    private int link_type;
    private String user_case_id;
    private List<InputBean> answers;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getUser_case_id() {
        return user_case_id;
    }

    public void setUser_case_id(String user_case_id) {
        this.user_case_id = user_case_id;
    }

    public List<InputBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<InputBean> answers) {
        this.answers = answers;
    }
}
