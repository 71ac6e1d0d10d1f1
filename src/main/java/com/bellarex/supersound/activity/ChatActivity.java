/*
 * Runs one IM conversation, chosen by the identify and type extras that every navToChat overload
 * passes through navToChat2. History arrives in pages from loadMessages, which walks backward from
 * the field oldest and puts each page in front of messageList. send and onNewMessages add to the
 * end of the same list. The adapter draws that one list, so each change is followed by
 * notifyDataSetChanged. The screen registers itself as the SDK message listener in onCreate and
 * removes itself in onDestroy; role and flag decide which extra actions a C2C chat offers.
 */
package com.bellarex.supersound.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.ConsultationInfoBean;
import com.bellarex.supersound.bean.CustomMsgBean;
import com.bellarex.supersound.im.adapter.ChatAdapter;
import com.bellarex.supersound.im.model.CustomMessage;
import com.bellarex.supersound.im.model.Message;
import com.bellarex.supersound.im.model.MessageFactory;
import com.bellarex.supersound.im.model.TextMessage;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultIntBean;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.qcloud.presentation.helper.PushOfflineMessageUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: a C2C or group chat. Shows the history (older pages when scrolled to the top) and new
 * messages, sends text, and marks the conversation read. A doctor consulting an expert (C2C,
 * flag 0) can end the consultation and then rate the expert; an expert is shown, once, the case
 * the user filed for them, as a consultation message, and an expert in a team can forward the
 * consultation to a team member.
 */
public class ChatActivity extends BaseActivity implements TIMMessageListener {

    /**
     * Messages asked for in each history request; a reply with exactly this many is taken to mean
     * older ones may remain.
     */
    private static final int PAGE = 20;

    @id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;
    @id(R.id.star_iv)
    private ImageView starIv;
    @id(R.id.end_chat_tv)
    private TextView endChatTv;
    @id(R.id.forward_tv)
    private TextView forwardTv;
    @id(R.id.chat_list)
    private ListView listView;
    @id(R.id.input_et)
    private EditText inputEt;
    @id(R.id.send_btn)
    private Button sendBtn;

    /**
     * Peer of the conversation: the other user's id in C2C, the group id in Group. Incoming
     * messages are matched against it, and it is passed on to the team, end-chat and rating
     * requests.
     */
    private String identify;
    private TIMConversationType type;
    private String name;
    /**
     * Wraps the SDK conversation for identify and type, and serves both history paging and read
     * marks.
     */
    private TIMConversationExt conversationExt;
    /**
     * Kept oldest first, newest last. The adapter holds this same list, so it is changed in place
     * and never replaced.
     */
    private List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;
    /**
     * The oldest message loaded; the next page of history starts before it.
     */
    private TIMMessage oldest;
    /**
     * Starts true so the first load and a later scroll to the top can ask for more; becomes false
     * once a page comes back short.
     */
    private boolean hasMore = true;

    public static void navToChat(Context context, String identify, TIMConversationType type, String name) {
        // Callers of this overload get flag 0, so they are treated as a consultation of an expert.
        navToChat(context, identify, type, name, 0);
    }

    /**
     * @param flag 0 for a consultation of an expert, 1 for any other chat (the official service,
     *             a push, an expert answering)
     */
    public static void navToChat(Context context, String identify, TIMConversationType type, String name, int flag) {
        // An empty star value leaves the star hidden.
        navToChat2(context, identify, type, name, "", flag);
    }

    /**
     * @param star "1" shows the star beside the name
     */
    public static void navToChat2(Context context, String identify, TIMConversationType type, String nickname, String star, int flag) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("name", nickname);
        intent.putExtra("star", star);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        loadView();

        identify = getIntent().getStringExtra("identify");
        // The extra must be the TIMConversationType that navToChat2 stores.
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        name = getIntent().getStringExtra("name");
        // If the extra is absent the default is 0, the consultation case.
        int flag = getIntent().getIntExtra("flag", 0);

        title.setText(name);
        // Only the exact string "1" shows the star. A missing extra simply compares false, because
        // equals is called on the literal.
        starIv.setVisibility("1".equals(getIntent().getStringExtra("star")) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        endChatTv.setOnClickListener(this);
        forwardTv.setOnClickListener(this);

        // Must be set before loadMessages and setReadMessage below, which both use it.
        conversationExt = new TIMConversationExt(TIMManager.getInstance().getConversation(type, identify));
        adapter = new ChatAdapter(this, R.layout.item_message, messageList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when the list has come to rest with its first row visible. After a
                // short page hasMore is false, so scrolling to the top does nothing more.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && hasMore) {
                    loadMessages();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // First page: oldest is still null, so the request starts from the newest message.
        loadMessages();
        // Marks the conversation read on opening; no callback is given, so the outcome is not
        // handled.
        conversationExt.setReadMessage(null, null);
        // Registered after the first load request; onDestroy removes it.
        TIMManager.getInstance().addMessageListener(this);

        if (type == TIMConversationType.C2C) {
            // Role 0 with flag 0 gets the end button. Role 1 always runs the case check, and gets
            // forwarding only with flag 0 and team_status 1. Other roles and Group chats get
            // neither.
            int role = UserConfig.getUserInfo().getUser().getRole();
            if (role == 0 && flag == 0) {
                endChatTv.setVisibility(View.VISIBLE);
            } else if (role == 1) {
                tipCase();
                if (flag == 0 && UserConfig.getUserInfo().getUser().getTeam_status() == 1) {
                    forwardTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Loads the page of history before the oldest message shown.
     */
    private void loadMessages() {
        // Captured before the request because onSuccess changes oldest; it decides where the list
        // scrolls once the page arrives.
        boolean first = oldest == null;
        conversationExt.getMessage(PAGE, oldest, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                showWarmToast(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                // With PAGE 20, a reply of 20 messages keeps hasMore true and a reply of 7 clears
                // it. An empty reply clears it, adds nothing and leaves oldest unchanged.
                hasMore = msgs.size() == PAGE;
                int added = 0;
                // newest first
                for (TIMMessage msg : msgs) {
                    // The last message of the page ends up here. Paging therefore continues from
                    // it even when MessageFactory does not turn it into a Message.
                    oldest = msg;
                    Message message = MessageFactory.getMessage(msg);
                    if (message != null) {
                        // The page arrives newest first, so inserting each at index 0 leaves the
                        // list oldest first. For example, m20 down to m1 becomes m1 to m20, ahead
                        // of what was already shown.
                        messageList.add(0, message);
                        added++;
                    }
                }
                adapter.notifyDataSetChanged();
                // The first page scrolls to the last row. A later page of 20 added rows selects
                // index 20, the row that was at the top before, so the view stays where the user
                // was reading.
                listView.setSelection(first ? adapter.getCount() - 1 : added);
            }
        });
    }

    /**
     * Shows the message at once, then sends it with offline push; the row shows its send state.
     */
    private void send(Message message, Runnable onSent) {
        // Appended before sending so it shows at once. The callbacks below only redraw, which lets
        // the row show its new send state.
        messageList.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
        PushOfflineMessageUtil.MessageBuild build = PushOfflineMessageUtil.MessageBuild.Build();
        // Group conversations use a group session; every other type uses a single session.
        if (type == TIMConversationType.Group) {
            build.createGroupSession(identify);
        } else {
            build.createSingleSession(identify);
        }
        // The chat name and the message summary are handed to the offline push together with the
        // SDK message itself.
        build.build().sendOfflineMessage(name, message.getSummary(), message.getMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the message stays in the list; the redraw lets its row show the
                // failed state.
                adapter.notifyDataSetChanged();
                showWarmToast(desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                adapter.notifyDataSetChanged();
                // onSent runs only after a successful send.
                if (onSent != null) {
                    onSent.run();
                }
            }
        });
    }

    /**
     * The case this user filed for the expert, if not shown yet, goes into the chat as a
     * consultation message (type 11) and is then marked as shown.
     */
    private void tipCase() {
        Requester.getTipCase(identify, new HttpCallBack<ConsultationInfoBean>() {
            @Override
            public void onSucceed(ConsultationInfoBean bean) {
                CustomMsgBean msgBean = new CustomMsgBean();
                msgBean.setType(11);
                msgBean.setAnswers(bean.getAnswers());
                msgBean.setUser_case_id(bean.getUser_case_id());
                // The same JSON text is used as both the element's data, as UTF-8 bytes, and its
                // desc.
                String desc = JSON.toJSONString(msgBean);
                TIMCustomElem elem = new TIMCustomElem();
                elem.setData(desc.getBytes(StandardCharsets.UTF_8));
                elem.setDesc(desc);
                TIMMessage msg = new TIMMessage();
                msg.addElement(elem);
                // The case is marked as shown only after the send succeeds. If the send fails, it
                // stays unmarked and comes back the next time the expert opens this chat. The
                // result of the marking request is not handled.
                send(new CustomMessage(msg), () -> Requester.alreadyTipCase(bean.getUser_case_id(), new HttpCallBack<DefaultIntBean>() {
                }));
            }

            @Override
            protected void onServerError(int httpCode, String message) {
                // no case waiting to be shown
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        boolean added = false;
        for (TIMMessage msg : msgs) {
            TIMConversation conversation = msg.getConversation();
            // Skips messages with no conversation, messages from any other conversation and
            // messages already listed, such as the SDK reporting one this screen sent.
            if (conversation == null || conversation.getType() != type || !identify.equals(conversation.getPeer()) || isShown(msg)) {
                continue;
            }
            Message message = MessageFactory.getMessage(msg);
            if (message != null) {
                messageList.add(message);
                added = true;
            }
            // Each message of this conversation is marked read as it arrives, even one that
            // MessageFactory does not turn into a Message.
            conversationExt.setReadMessage(msg, null);
        }
        if (added) {
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        }
        return false;
    }

    /**
     * True for a message already in the list, such as one this screen sent.
     */
    private boolean isShown(TIMMessage msg) {
        for (Message message : messageList) {
            // Compares by reference, so only the very same TIMMessage object counts; an equal
            // message in a different object does not.
            if (message.getMessage() == msg) return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_btn:
                String text = inputEt.getText().toString();
                // Blank or whitespace-only input is ignored, but the text that is sent keeps its
                // spaces.
                if (text.trim().isEmpty()) {
                    return;
                }
                inputEt.setText("");
                send(new TextMessage(text), null);
                break;
            case R.id.forward_tv:
                // The peer's id goes to TeamActivity as userId, for choosing the team member to
                // forward to.
                startActivity(new Intent(this, TeamActivity.class).putExtra("userId", identify));
                break;
            case R.id.end_chat_tv:
                // The end request runs only after the user confirms in the dialog.
                DialogUtils.getInstance().getConfirmDialog(this, "温馨提示", "确定结束本次咨询吗？", () -> {
                    showLoading();
                    Requester.endChat(identify, new HttpCallBack<DefaultStringBean>() {
                        @Override
                        public void onSucceed(DefaultStringBean bean) {
                            // The rating screen gets the peer's id under the extra key useId, and
                            // this chat finishes so back does not return to it.
                            startActivity(new Intent(ChatActivity.this, FeedbackExpertActivity.class).putExtra("useId", identify));
                            finish();
                        }

                        @Override
                        protected void onComplete(boolean success) {
                            // Runs on success and failure alike, so the loading dialog never stays
                            // up.
                            dismissLoading();
                        }
                    });
                }).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super so that no further messages reach the finished screen.
        TIMManager.getInstance().removeMessageListener(this);
        super.onDestroy();
    }
}
