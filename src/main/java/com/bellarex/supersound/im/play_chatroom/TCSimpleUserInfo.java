package com.bellarex.supersound.im.play_chatroom;

/**
 * The sender of a chat room message, as read from the message. Any value may be null.
 */
public class TCSimpleUserInfo {
    private String userid;
    public String nickname;
    public String headpic;

    public TCSimpleUserInfo(String userid, String nickname, String headpic) {
        this.userid = userid;
        this.nickname = nickname;
        this.headpic = headpic;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }
}
