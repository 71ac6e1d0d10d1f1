package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * 会话列表界面
 */
public interface ConversationView {

    /**
     * 初始化界面或刷新界面
     */
    void initView(List<TIMConversation> conversationList);

    /**
     * 更新最新消息显示; null only asks for a redraw
     */
    void updateMessage(TIMMessage message);

    /**
     * 删除会话
     */
    void removeConversation(String identify);

    /**
     * 更新好友关系链消息
     */
    void updateFriendshipMessage();

    /**
     * 刷新
     */
    void refresh();
}
