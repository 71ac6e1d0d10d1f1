// Stand-in for the Tencent IM SDK (in-process, no network): login, each user's conversations and the message listeners.
// A sent message is filed, unread, into its recipients' conversations, never echoed to its sender; a recipient's
// listeners get it when that user next logs in. Conversations outlive logout, as on the service. Callbacks run at
// once on the calling thread.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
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
    /** user → that user's conversations by type and peer */
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    /** user → messages filed for that user since the last login */
    private final Map<String, List<TIMMessage>> undelivered = new HashMap<>();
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
        List<TIMMessage> arrived = undelivered.remove(identifier);
        if (arrived != null) {
            deliver(arrived);
        }
    }

    public void logout(TIMCallBack cb) {
        loginUser = null;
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

    /** The logged-in user's conversation with this peer, made on first use. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(String.valueOf(loginUser), type, peer);
    }

    private TIMConversation conversation(String user, TIMConversationType type, String peer) {
        Map<String, TIMConversation> mine = conversations.computeIfAbsent(user, u -> new LinkedHashMap<>());
        return mine.computeIfAbsent(type + "/" + peer, k -> new TIMConversation(type, peer));
    }

    /** Used by TIMManagerExt. */
    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.getOrDefault(String.valueOf(loginUser), Collections.emptyMap()).values());
    }

    /** Used by TIMManagerExt. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        Map<String, TIMConversation> mine = conversations.get(String.valueOf(loginUser));
        return mine != null && mine.remove(type + "/" + peer) != null;
    }

    /** Files the sender's message into the conversation of the peer, or of each other member of the group. */
    void file(TIMMessage msg, TIMConversationType type, String peer, String sender) {
        Collection<String> recipients = type == TIMConversationType.Group
                ? TIMGroupManager.getInstance().members(peer) : Collections.singleton(peer);
        for (String user : recipients) {
            if (!user.equals(sender)) {
                TIMConversation conversation = conversation(user, type, type == TIMConversationType.Group ? peer : sender);
                TIMMessage copy = msg.copyInto(conversation);
                conversation.add(copy);
                undelivered.computeIfAbsent(user, u -> new ArrayList<>()).add(copy);
            }
        }
    }

    private void deliver(List<TIMMessage> msgs) {
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }
}
