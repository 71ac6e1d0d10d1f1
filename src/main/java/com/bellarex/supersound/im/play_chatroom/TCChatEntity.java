package com.bellarex.supersound.im.play_chatroom;

/**
 * One row of the live chat list: sender, avatar, message text (context) and the formatted time.
 * Fields stay null until set.
 */
public class TCChatEntity {
    private String senderName;
    private String headpic;
    private String context;
    private String time;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
