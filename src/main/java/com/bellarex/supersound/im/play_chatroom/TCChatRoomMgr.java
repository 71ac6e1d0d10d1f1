/*
 * Keeps one process-wide chat-room session on the IM SDK: it joins and quits a group, sends chat
 * and gift messages as JSON text, and turns incoming group text into listener callbacks. joinGroup
 * must succeed before sending works, since only its success stores the group conversation.
 * setMessageListener registers for incoming messages, and removeMsgListener undoes that. The room
 * id, conversation and listener are shared by all the SDK callbacks, which can arrive after the
 * caller has moved on. Outgoing and incoming messages use the same JSON shape, whose userAction
 * number picks the kind: 1 for chat, 6 for gift.
 */
package com.bellarex.supersound.im.play_chatroom;

import android.text.TextUtils;
import android.util.Log;

import com.pellalio.baselib.common.UserConfig;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.rtmp.TXLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TCChatRoomMgr implements TIMMessageListener {

    /**
     * Id of the room being joined or already joined; it is set before the join answer arrives and
     * is used to drop messages from other groups.
     */
    private String mRoomId;
    private static TCFrequeControl  mLikeFreque;
    private static TCFrequeControl  mMsgFreque;
    private TIMConversation    mGroupConversation;
    private TCChatRoomListener mTCChatRoomListener;
    public static final String TAG = TCChatRoomMgr.class.getSimpleName();


    private static class TCChatRoomMgrHolder {
        /**
         * Built the first time getInstance loads this holder class.
         */
        private static TCChatRoomMgr instance = new TCChatRoomMgr();
    }

    public static TCChatRoomMgr getInstance() {
        return TCChatRoomMgrHolder.instance;
    }

    /**
     * Both counters are set up once here for the single instance; mMsgFreque gates each incoming
     * message element in parseIMMessage.
     */
    private TCChatRoomMgr() {
        mLikeFreque = new TCFrequeControl();
        mLikeFreque.init(10, 1);
        mMsgFreque = new TCFrequeControl();
        mMsgFreque.init(20, 1);
    }

    /**
     * 发送群文本消息*/
    public void sendTextMessage(String msg) {
        sendMessage(1, msg);
    }

    /**
     * 发送群礼物消息*/
    public void sendGiftMessage(String msg) {
        sendMessage(6, msg);
    }

    /**
     * Turns the SDK result into onSendMsgCallback: -1 with no message on error, 0 with the sent
     * message on success.
     */
    private void sendMessage(final int action, final String msg) {
        sendMessage(action, msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                TXLog.d("send cmd ", "error:" + desc);
                if (mTCChatRoomListener != null)
                    mTCChatRoomListener.onSendMsgCallback(-1, null);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                if (mTCChatRoomListener != null)
                    mTCChatRoomListener.onSendMsgCallback(0, msg);
            }
        });

    }

    /**
     * Both outcomes clear the listener and the conversation, so later sends are dropped until
     * joinGroup succeeds again; an answer that comes after another room was joined leaves that
     * room's listener and conversation alone.
     */
    public void quitGroup(final String roomId) {
        TIMGroupManager.getInstance().quitGroup(roomId, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "quitGroup failed, code:" + code + ",msg:" + msg);
                if (TextUtils.equals(roomId, mRoomId)) {
                    mTCChatRoomListener = null;
                    mGroupConversation = null;
                }
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "quitGroup success, groupid:" + roomId);
                if (TextUtils.equals(roomId, mRoomId)) {
                    mTCChatRoomListener = null;
                    mGroupConversation = null;
                }
            }
        });
    }

    /**
     * 加入IM群聊*/
    public void joinGroup(final String roomId) {
        //IM 加群
        mRoomId = roomId;
        // mRoomId is set before the request so incoming messages are filtered from the start; a
        // failed join clears it again, which turns filtering off.
        TIMGroupManager.getInstance().applyJoinGroup(roomId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "joingroup failed, code:" + code + ",msg:" + msg);
                mRoomId = null;
                if (mTCChatRoomListener != null)
                    mTCChatRoomListener.onJoinGroupCallback(code, msg);
                else
                    Log.d(TAG, "mPlayerListener not init");
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "joingroup success, groupid:" + roomId);
                mGroupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId);
                // Success reports code 0 with the room id in the msg slot; errors pass the SDK
                // code and text.
                if (mTCChatRoomListener != null)
                    mTCChatRoomListener.onJoinGroupCallback(0, roomId);
                else
                    Log.d(TAG, "mPlayerListener not init");
            }
        });
    }

    public interface TCChatRoomListener {
        void onReceiveMsg(int Cmd, TCSimpleUserInfo userInfo, String msg);

        void onReceiveGift(int cmd, TCSimpleUserInfo userInfo, String msg);

        void onJoinGroupCallback(int code, String msg);

        void onSendMsgCallback(int code, TIMMessage timMessage);

        void onGroupDelete();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        parseIMMessage(list);
        return false;
    }

    /**
     * 设置消息监听器，收到新消息时，通过此监听器回调
     */
    public void setMessageListener(TCChatRoomListener listener) {
        // Each call adds this manager to the SDK again as a message listener and replaces the
        // chat-room listener.
        mTCChatRoomListener = listener;
        // 设置cmd消息回调
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * 解析TIM消息
     */
    private void parseIMMessage(List<TIMMessage> list) {
        // Messages are walked from the last in the list to the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            final TIMMessage msg = list.get(i);
            for (int j = 0; j < msg.getElementCount(); ++j) {
                if (msg.getElement(j) != null) {
                    final TIMElem elem = msg.getElement(j);
                    TIMElemType type = elem.getType();
                    // When mMsgFreque refuses, break leaves only the element loop, so the rest of
                    // this message is dropped while the next message is still checked.
                    if (!mMsgFreque.canTrigger()) {
                        break;
                    }

                    // Group-deleted notices reach the listener before the room filter below, so
                    // they are reported for any group.
                    if (type == TIMElemType.GroupSystem &&
                            ((TIMGroupSystemElem) elem).getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                        if (mTCChatRoomListener != null)
                            mTCChatRoomListener.onGroupDelete();
                    }

                    // 处理非当前群的消息
                    if (msg.getConversation() != null
                            && msg.getConversation().getPeer() != null
                            && TIMConversationType.Group == msg.getConversation().getType()
                            && mRoomId != null && !mRoomId.equals(msg.getConversation().getPeer())) {
                        // Skipped only when a room is set and this group message names another
                        // peer; with mRoomId null, every group's messages pass.
                        continue;
                    }

                    if (type == TIMElemType.Text) {
                        // The sender profile is fetched asynchronously and the element is handled
                        // in its callback; a profile error silently drops the element.
                        msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                            @Override
                            public void onSuccess(TIMUserProfile timUserProfile) {
                                handleCustomTextMsg(elem, timUserProfile);
                            }

                            @Override
                            public void onError(int code, String desc) {
                            }
                        });
                    }
                }
            }
        }
    }

    public void removeMsgListener(){
        // Clears the listener, stops SDK delivery to this manager and deletes the local
        // conversation for the last room id.
        mTCChatRoomListener = null;
        TIMManager.getInstance().removeMessageListener(this);
        TIMManagerExt.getInstance().deleteConversation(TIMConversationType.Group, mRoomId);
    }

    private void sendTIMMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        // With no joined conversation the message is dropped and the callback never runs.
        if (mGroupConversation != null) {
            mGroupConversation.sendMessage(msg, callback);
        }
    }

    /**
     * 发送自定义IM消息
     */
    private void sendMessage(int action, String msg, TIMValueCallBack<TIMMessage> callBack) {
        // For example, sendTextMessage("hi") builds an object with userAction 1, then userId,
        // nickName and headPic from the stored user, and msg "hi"; if a put throws, the fields
        // already added are still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userAction", action);
            jsonObject.put("userId", UserConfig.getUserInfo().getUser().getId());
            jsonObject.put("nickName", UserConfig.getUserInfo().getUser().getName());
            jsonObject.put("headPic", UserConfig.getUserInfo().getUser().getAvatar());
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmd = jsonObject.toString();
        if (mGroupConversation != null) {
            Log.i(TAG, "send cmd : " + action + "|" + cmd + "|" + mGroupConversation.toString());
        }
        TIMMessage timMessage = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(cmd);
        // A non-zero result means the element was not added; the send is abandoned and the
        // callback is not called.
        if (timMessage.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }
        sendTIMMessage(timMessage, callBack);
    }

    /***
     * 处理收到的自定义信息
     */
    private void handleCustomTextMsg(TIMElem elem, TIMUserProfile senderProfile) {

        try {
            if (elem.getType() != TIMElemType.Text)
                return;
            TIMTextElem textEle = (TIMTextElem) elem;
            String customStr = textEle.getText();
            Log.i(TAG, "cumstom msg  " + customStr);

            // Text that is not JSON or lacks userAction throws JSONException, which is printed,
            // and the element is dropped.
            JSONObject jsonObject = new JSONObject(customStr);
            int Action = jsonObject.getInt("userAction");

            // Sender fields come from the SDK profile, not from the JSON; an empty nickname falls
            // back to the user id.
            String userId = senderProfile.getIdentifier();
            String userName = senderProfile.getNickName();
            if(TextUtils.isEmpty(userName))
                userName = userId;
            String headPic = senderProfile.getFaceUrl();

            // Only actions 1 and 6 reach the listener; any other number is ignored.
            switch (Action) {
                // IM 消息
                case 1:
                    String message = jsonObject.getString("msg");
                    if (mTCChatRoomListener != null) {
                        mTCChatRoomListener.onReceiveMsg(Action, new TCSimpleUserInfo(userId, userName, headPic), message);
                    }
                    break;
                case 6:
                    if (mTCChatRoomListener != null) {
                        mTCChatRoomListener.onReceiveGift(Action, new TCSimpleUserInfo(userId, userName, headPic),jsonObject.getString("msg"));
                    }
                    break;
                default:
                    break;
            }
        } catch (ClassCastException e) {
            String userId = senderProfile.getIdentifier();
            String nickname = senderProfile.getNickName();
            String headPic = senderProfile.getFaceUrl();

            if (TextUtils.isEmpty(nickname))
                nickname = userId;
            mTCChatRoomListener.onReceiveMsg(1, new TCSimpleUserInfo(userId, nickname, headPic),((TIMTextElem)elem).getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
