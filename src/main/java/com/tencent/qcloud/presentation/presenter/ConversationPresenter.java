package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;

import java.util.List;

/**
 * 会话界面逻辑: loads the conversation list and passes every new message to the view.
 */
public class ConversationPresenter implements TIMMessageListener {

    private ConversationView view;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * 获取会话列表, then shows each conversation's latest message.
     */
    public void getConversation() {
        List<TIMConversation> list = TIMManagerExt.getInstance().getConversationList();
        view.initView(list);
        for (TIMConversation conversation : list) {
            TIMMessage last = conversation.getLastMsg();
            if (last != null) {
                view.updateMessage(last);
            }
        }
    }

    /**
     * 删除会话
     *
     * @return true when the conversation was deleted
     */
    public boolean delConversation(TIMConversationType type, String id) {
        return TIMManagerExt.getInstance().deleteConversation(type, id);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            view.updateMessage(message);
        }
        // Other listeners still get the messages.
        return false;
    }
}
