package com.bellarex.supersound.bean;

/**
 * The sender in a push extra, parsed with Gson. Fields stay null until set.
 */
public class ChatUserModel {

    private String identify;
    private String nickname;
    private String star;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
