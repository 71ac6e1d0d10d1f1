// Stand-in for the Tencent IM SDK (in-process, no network): the groups the user has joined.
package com.tencent.imsdk;

import java.util.HashSet;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Set<String> groups = new HashSet<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Joins at once, as a group open to all would; joining twice is fine. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (groupId == null || groupId.isEmpty()) {
            cb.onError(TIMManager.ERR_INVALID_PARAMETERS, "group id is empty");
        } else {
            groups.add(groupId);
            cb.onSuccess();
        }
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        if (groups.remove(groupId)) {
            cb.onSuccess();
        } else {
            cb.onError(TIMManager.ERR_NOT_MEMBER, "not a member of group " + groupId);
        }
    }

    boolean isMember(String groupId) {
        return groups.contains(groupId);
    }

    void clear() {
        groups.clear();
    }
}
