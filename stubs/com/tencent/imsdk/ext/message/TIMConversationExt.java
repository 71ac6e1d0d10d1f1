// Stand-in for the Tencent IM SDK (in-process, no network): history, unread count and read marking of one conversation, over the messages it keeps.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Messages from others after the last one marked read. */
    public long getUnreadMessageNum() {
        List<TIMMessage> messages = conversation.getStoredMessages();
        long unread = 0;
        for (int i = conversation.getReadCount(); i < messages.size(); i++) {
            if (!messages.get(i).isSelf()) {
                unread++;
            }
        }
        return unread;
    }

    /** Marks read up to and including lastRead; null marks all. The callback may be null. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        List<TIMMessage> messages = conversation.getStoredMessages();
        int count = lastRead == null ? messages.size() : messages.indexOf(lastRead) + 1;
        if (count > conversation.getReadCount()) {
            conversation.setReadCount(count);
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    /** Up to count messages older than lastMsg (null: the newest ones), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> messages = conversation.getStoredMessages();
        int end = lastMsg == null ? messages.size() : Math.max(messages.indexOf(lastMsg), 0);
        List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        cb.onSuccess(result);
    }
}
