/*
 * Turns one TIM conversation into a list entry. Construction copies the peer and kind, then starts
 * an asynchronous user-info request whose answer may replace name, avatar and sign later. Unread
 * count and marking as read go straight to the TIM extension object. The summary and sort time
 * come from the message given to setLastMessage, with the conversation's own last message as the
 * time fallback.
 */
package com.bellarex.supersound.im.model;

import android.content.Context;

import com.bellarex.supersound.activity.ChatActivity;
import com.bellarex.supersound.im.adapter.ConversationAdapter;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.bean.UserBean;
import com.pellalio.baselib.util.HttpCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMConversationExt;

/**
 * 单聊会话: a C2C TIM conversation. The peer's name, avatar and star come from the server's user
 * info; the adapter is refreshed when they arrive.
 */
public class NomalConversation extends Conversation {

    private final TIMConversation conversation;
    private final TIMConversationExt conversationExt;
    private Message lastMessage;
    private String avatar = "";
    private String sign = "";

    public NomalConversation(TIMConversation conversation, ConversationAdapter adapter) {
        this.conversation = conversation;
        conversationExt = new TIMConversationExt(conversation);
        identify = conversation.getPeer();
        type = conversation.getType();
        // Starts as the peer id, so the entry has a label before the user-info answer comes.
        name = identify;
        Requester.getUserInfo(identify, new HttpCallBack<UserBean>() {
            @Override
            public void onSucceed(UserBean userBean) {
                // A null or empty nickname keeps the current name; a null avatar or star keeps the
                // empty string, so getAvatar and getSign never return null.
                if (userBean.getNickname() != null && !userBean.getNickname().isEmpty()) {
                    name = userBean.getNickname();
                }
                if (userBean.getAvatar() != null) {
                    avatar = userBean.getAvatar();
                }
                if (userBean.getStar() != null) {
                    sign = userBean.getStar();
                }
                // The answer can come after the entry is already drawn, so the list is redrawn to
                // pick up the new fields.
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onServerError(int httpCode, String message) {
                // the peer keeps its id as name
            }

            // A network failure also leaves name, avatar and sign as they were.
            @Override
            protected void onNetError() {
            }
        });
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public long getUnreadNum() {
        // Asked of the TIM extension on each call; nothing is cached here.
        return conversationExt.getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        conversationExt.setReadMessage(null, null);
    }

    /**
     * The official service "100001" opens with flag 1, as from the profile page; any other peer
     * as a consultation.
     */
    @Override
    public void navToDetail(Context context) {
        ChatActivity.navToChat2(context, identify, type, name, sign, "100001".equals(identify) ? 1 : 0);
    }

    @Override
    public String getLastMessageSummary() {
        // Gives the empty string, not null, while no last message is set.
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public long getLastMessageTime() {
        // A message from setLastMessage takes precedence. With neither that nor a conversation
        // last message, this returns 0, which compareTo sorts after every entry with a positive
        // time.
        if (lastMessage != null) {
            return lastMessage.getMessage().timestamp();
        }
        return conversation.getLastMsg() == null ? 0 : conversation.getLastMsg().timestamp();
    }
}
