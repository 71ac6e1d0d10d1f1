package com.bellarex.supersound.bean;

/**
 * sender is null until setSender is called; the getter returns it unchanged.
 */
public class ExtObj {
    private ChatUserModel sender;

    public ChatUserModel getSender() {
        return sender;
    }

    public void setSender(ChatUserModel sender) {
        this.sender = sender;
    }
}
