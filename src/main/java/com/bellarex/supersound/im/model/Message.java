package com.bellarex.supersound.im.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellarex.supersound.im.adapter.ChatAdapter;
import com.bellarex.supersound.im.utils.TimeUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * 聊天消息: one TIM message and how it is drawn into a chat row. Own messages use the right
 * bubble, the others the left one.
 */
public abstract class Message {

    protected TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 消息摘要, shown in the conversation list and in notifications.
     */
    public abstract String getSummary();

    /**
     * 保存消息内容
     */
    public abstract void save();

    /**
     * Draws the message into the row.
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * Empties both bubbles, since a recycled row still holds the views of its last message.
     */
    public void clearView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.leftMessage.removeAllViews();
        viewHolder.leftMessage.setOnClickListener(null);
        viewHolder.rightMessage.removeAllViews();
        viewHolder.rightMessage.setOnClickListener(null);
    }

    /**
     * A revoked message shows only the notice, in place of both bubbles.
     *
     * @return true when the message was revoked
     */
    public boolean checkRevoke(ChatAdapter.ViewHolder viewHolder) {
        if (message.status() != TIMMessageStatus.HasRevoked) {
            return false;
        }
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(isSelf() ? "你撤回了一条消息" : "对方撤回了一条消息");
        return true;
    }

    /**
     * Shows the message time and the side of the sender; in a group the sender's name is shown
     * above the left bubble.
     *
     * @return the bubble to draw into
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(TimeUtil.getTimeStr(message.timestamp()));
        if (isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            return viewHolder.rightMessage;
        }
        viewHolder.leftPanel.setVisibility(View.VISIBLE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        if (message.getConversation() != null && message.getConversation().getType() == TIMConversationType.Group) {
            viewHolder.sender.setVisibility(View.VISIBLE);
            message.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                @Override
                public void onError(int code, String desc) {
                    viewHolder.sender.setText("");
                }

                @Override
                public void onSuccess(TIMUserProfile profile) {
                    viewHolder.sender.setText(profile.getNickName().isEmpty() ? profile.getIdentifier() : profile.getNickName());
                }
            });
        } else {
            viewHolder.sender.setVisibility(View.GONE);
        }
        return viewHolder.leftMessage;
    }

    /**
     * Sending shows the progress, a failed send the error mark; both sit beside the own bubble.
     */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        viewHolder.sending.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.error.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }
}
