/*
 * Asks the friendship manager for the pending friend requests and passes the first one and the
 * total count to the view. Nothing is sent to the view when the call fails or when no request is
 * pending.
 */
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendshipManager;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

import java.util.List;

/**
 * 好友关系链逻辑: reads the pending friend requests.
 */
public class FriendshipManagerPresenter {

    /**
     * Set once in the constructor and used only from the SDK callback.
     */
    private FriendshipMessageView view;

    public FriendshipManagerPresenter(FriendshipMessageView view) {
        this.view = view;
    }

    /**
     * 获取最近一条未决消息; the view hears nothing while none is pending.
     */
    public void getFriendshipLastMessage() {
        TIMFriendshipManager.getInstance().getPendencyList(new TIMValueCallBack<List<TIMFriendPendencyItem>>() {
            // Failures are dropped, so the view gets no call and keeps whatever it last showed.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMFriendPendencyItem> items) {
                // The empty check is needed because items.get(0) would throw on an empty list. For
                // example, with 3 pending requests the view gets the SDK's first item and the
                // count 3, widened to long.
                if (!items.isEmpty()) {
                    view.onGetFriendshipLastMessage(items.get(0), items.size());
                }
            }
        });
    }
}
