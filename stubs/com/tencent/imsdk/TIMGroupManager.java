// Stand-in for the Tencent IM SDK (in-process, no network): the members of each group, kept across logins.
package com.tencent.imsdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    /** group → its members */
    private final Map<String, Set<String>> groups = new HashMap<>();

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
            groups.computeIfAbsent(groupId, g -> new HashSet<>()).add(TIMManager.getInstance().getLoginUser());
            cb.onSuccess();
        }
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        if (members(groupId).remove(TIMManager.getInstance().getLoginUser())) {
            cb.onSuccess();
        } else {
            cb.onError(TIMManager.ERR_NOT_MEMBER, "not a member of group " + groupId);
        }
    }

    boolean isMember(String groupId) {
        return members(groupId).contains(TIMManager.getInstance().getLoginUser());
    }

    Set<String> members(String groupId) {
        return groups.getOrDefault(groupId, Collections.emptySet());
    }
}
