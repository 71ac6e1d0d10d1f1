// Stand-in for the Tencent IM SDK (in-process, no network): login, the conversation store and the message listeners.
// Callbacks run at once on the calling thread.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    static final int ERR_INVALID_PARAMETERS = 1;
    static final int ERR_NOT_LOGGED_IN = 2;
    static final int ERR_NOT_MEMBER = 3;

    private static final TIMManager INSTANCE = new TIMManager();

    private String loginUser;
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMOfflinePushToken offlinePushToken;
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up in process; kept for the application's start. */
    public void init(android.content.Context context) {
    }

    /** Any non-empty identifier and userSig are accepted. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            cb.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
            return;
        }
        loginUser = identifier;
        cb.onSuccess();
    }

    /** Forgets the user, the conversations and the joined groups. */
    public void logout(TIMCallBack cb) {
        loginUser = null;
        conversations.clear();
        TIMGroupManager.getInstance().clear();
        cb.onSuccess();
    }

    /** The logged-in identifier, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** Keeps the maker's push token; needs a logged-in user. */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
        if (loginUser == null) {
            cb.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        offlinePushToken = token;
        cb.onSuccess();
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with this peer, made on first use. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Used by TIMManagerExt. */
    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    /** Used by TIMManagerExt. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    void deliver(TIMMessage msg) {
        List<TIMMessage> msgs = Collections.singletonList(msg);
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }
}
