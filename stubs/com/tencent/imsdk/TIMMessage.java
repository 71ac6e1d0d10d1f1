// Stand-in for the Tencent IM SDK (in-process, no network): a message, a list of elements.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender;
    private long timestamp = System.currentTimeMillis() / 1000;
    private TIMMessageOfflinePushSettings offlinePushSettings;
    private TIMMessageStatus status = TIMMessageStatus.Sending;

    /** Returns 0, or 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    /** An unsent message is the current user's own. */
    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** The conversation it was sent into, null before sending. */
    public TIMConversation getConversation() {
        return conversation;
    }

    /** Seconds since the epoch: creation, then sending time. */
    public long timestamp() {
        return timestamp;
    }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String id = sender != null ? sender : TIMManager.getInstance().getLoginUser();
        if (id == null) {
            cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
        } else {
            cb.onSuccess(new TIMUserProfile(id));
        }
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** Sending until sendMessage ends, then SendSucc or SendFail. */
    public TIMMessageStatus status() {
        return status;
    }

    void sent(TIMConversation conversation, String sender) {
        this.conversation = conversation;
        this.sender = sender;
        timestamp = System.currentTimeMillis() / 1000;
        status = TIMMessageStatus.SendSucc;
    }

    /** The copy a recipient keeps: the same elements, sender and time, in the recipient's conversation. */
    TIMMessage copyInto(TIMConversation recipientConversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.conversation = recipientConversation;
        copy.sender = sender;
        copy.timestamp = timestamp;
        copy.offlinePushSettings = offlinePushSettings;
        copy.status = status;
        return copy;
    }

    void failed() {
        status = TIMMessageStatus.SendFail;
    }
}
