// Stand-in for the Tencent IM SDK (in-process, no network): a user's conversation; it keeps the messages sent and received in it.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private int readCount;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The newest message, or null. */
    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Stores the message and reports success, then files it for its recipients. A group needs the user to be a
     * member.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            msg.failed();
            cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer)) {
            msg.failed();
            cb.onError(TIMManager.ERR_NOT_MEMBER, "not a member of group " + peer);
            return;
        }
        msg.sent(this, user);
        messages.add(msg);
        cb.onSuccess(msg);
        TIMManager.getInstance().file(msg, type, peer, user);
    }

    void add(TIMMessage msg) {
        messages.add(msg);
    }

    /** Used by TIMConversationExt: the kept messages, oldest first. */
    public List<TIMMessage> getStoredMessages() {
        return new ArrayList<>(messages);
    }

    /** Used by TIMConversationExt: how many of the oldest messages are read. */
    public int getReadCount() {
        return readCount;
    }

    /** Used by TIMConversationExt. */
    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
