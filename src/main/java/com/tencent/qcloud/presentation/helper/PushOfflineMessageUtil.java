/*
 * Attaches offline push settings to an instant-messaging message and sends it through a
 * conversation chosen with the nested builder. Callers get a MessageBuild from Build(), pick a
 * conversation with one of the create methods, then call build() and sendOfflineMessage. The util
 * copies the builder's conversation reference once at construction, so create calls made on the
 * builder afterwards do not change where an existing util sends.
 */
package com.tencent.qcloud.presentation.helper;

import com.pellalio.baselib.common.UserConfig;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PushOfflineMessageUtil {

    private MessageBuild build;
    private TIMConversation conversation;

    private PushOfflineMessageUtil(MessageBuild build) {
        this.build = build;
        // A create method must run before build(); otherwise this stays null and the send call
        // below has no conversation to use.
        this.conversation=build.getConversation();
    }

    public void sendOfflineMessage(String title, String desc, TIMMessage message, TIMValueCallBack<TIMMessage> callBack){

        TIMMessageOfflinePushSettings pushOfflineConfig = new TIMMessageOfflinePushSettings();
        pushOfflineConfig.setEnabled(true);
        pushOfflineConfig.setDescr(desc);
        JSONObject pushInfo = new JSONObject();
        // If a put fails, the trace is printed, the ext payload is left unset and the message is
        // still sent.
        try {
            pushInfo.put("level",15);
            pushInfo.put("task","TASK15");
            // The payload is the UTF-8 bytes of a JSON object holding the two keys above.
            pushOfflineConfig.setExt(pushInfo.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Android notification title is the current user's nickname, read from UserConfig on
        // every send.
        pushOfflineConfig.setAndroidSettings(createDefaultAndroidSettings(UserConfig.getUserInfo().getUser().getNickname()));
        pushOfflineConfig.setIosSettings(createDefaultIosSettings());
        // The settings must be attached before the send below so they travel with the message.
        message.setOfflinePushSettings(pushOfflineConfig);

        this.conversation.sendMessage(message,callBack);
    }

    private TIMMessageOfflinePushSettings.AndroidSettings createDefaultAndroidSettings(String title) {
        TIMMessageOfflinePushSettings.AndroidSettings settings = new TIMMessageOfflinePushSettings.AndroidSettings();
        settings.setTitle(title);
        settings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Normal);
        return settings;
    }

    private TIMMessageOfflinePushSettings.IOSSettings createDefaultIosSettings() {
        TIMMessageOfflinePushSettings.IOSSettings settings = new TIMMessageOfflinePushSettings.IOSSettings();
        // Only the badge is set for iOS; no title is given here.
        settings.setBadgeEnabled(true);
        return settings;
    }

    public static class MessageBuild{
        private TIMConversation conversation;
        private String account;

        private MessageBuild() {
        }

        public static MessageBuild Build(){
            return new MessageBuild();
        }

        /**
         * Private, yet the outer class can still read it because MessageBuild is nested inside it.
         */
        private TIMConversation getConversation() {
            return conversation;
        }

        public String getAccount() {
            return account;
        }

        /**
         * 广播消息
         */
        public MessageBuild createBroadcastSession(TIMConversation conversation){
            // This overload leaves account as it was, so getAccount may return an earlier value or
            // null.
            this.conversation=conversation;
            return this;
        }

        /**
         * 广播消息
         * 申请广播消息对象
         */
        public MessageBuild createBroadcastSession(TIMConversationType type, String account){
            // The caller picks the conversation type, so this one overload can open C2C, group or
            // other kinds of session.
            this.conversation=TIMManager.getInstance().getConversation(type,account);
            this.account=account;
            return this;
        }

        /**
         * 获取群组会话对象
         */
        public MessageBuild createGroupSession(String account){
            this.account = account;
            this.conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, account);
            return this;
        }

        /**
         * 获取单聊会话对象
         */
        public MessageBuild createSingleSession(String account){
            this.account = account;
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, account);
            return this;
        }

        public PushOfflineMessageUtil build(){
           // Each call makes a new util that keeps a reference to this builder.
           return new PushOfflineMessageUtil(this);
        }

    }
}
