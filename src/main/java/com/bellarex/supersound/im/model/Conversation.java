package com.bellarex.supersound.im.model;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;

/**
 * 会话: one entry of the conversation list. Sorted newest first; equal when the peer and the kind
 * are the same.
 */
public abstract class Conversation implements Comparable<Conversation> {

    /**
     * The peer: a user id, or a group id.
     */
    protected String identify;

    protected TIMConversationType type;

    protected String name;

    public String getIdentify() {
        return identify;
    }

    public String getName() {
        return name;
    }

    public abstract String getAvatar();

    /**
     * "1" marks the peer with a star.
     */
    public abstract String getSign();

    public abstract long getUnreadNum();

    public abstract void readAllMessage();

    /**
     * Opens the chat.
     */
    public abstract void navToDetail(Context context);

    public abstract String getLastMessageSummary();

    /**
     * @return seconds, 0 without a message
     */
    public abstract long getLastMessageTime();

    @Override
    public int compareTo(Conversation another) {
        return Long.compare(another.getLastMessageTime(), getLastMessageTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Conversation)) return false;
        Conversation that = (Conversation) o;
        return identify.equals(that.identify) && type == that.type;
    }

    @Override
    public int hashCode() {
        return 31 * identify.hashCode() + type.hashCode();
    }
}
