package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.friendship.TIMFriendPendencyItem;

import java.util.List;

/**
 * 好友关系链消息界面
 */
public interface FriendshipMessageView {

    /**
     * 获取最近一条未决消息
     */
    void onGetFriendshipLastMessage(TIMFriendPendencyItem message, long unreadCount);

    /**
     * 获取好友关系链消息
     */
    void onGetFriendshipMessage(List<TIMFriendPendencyItem> message);
}
