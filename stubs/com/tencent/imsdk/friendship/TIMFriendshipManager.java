// Stand-in for the Tencent IM SDK (in-process, no network): pending friend requests. The app sends none, so the list stays empty.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final List<TIMFriendPendencyItem> pendencies = new ArrayList<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The pending requests to the user, newest first. */
    public void getPendencyList(TIMValueCallBack<List<TIMFriendPendencyItem>> cb) {
        cb.onSuccess(new ArrayList<>(pendencies));
    }
}
