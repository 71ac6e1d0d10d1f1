/*
 * Shows the user's one-to-one chat conversations under a fixed system-notification header row, and
 * keeps that list in step with callbacks from a conversation presenter and a friendship presenter.
 * onCreate builds the adapter over conversationList, adds the header, wires clicks and the
 * long-press menu, then asks the presenter for conversations. initView rebuilds the list,
 * updateMessage moves or creates the conversation holding a new message, and removeConversation
 * and the context menu delete entries. conversationList is shared by the adapter and every
 * callback, so each change is followed by notifyDataSetChanged, and order comes from
 * Conversation's own sort order.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.im.adapter.ConversationAdapter;
import com.bellarex.supersound.im.model.Conversation;
import com.bellarex.supersound.im.model.MessageFactory;
import com.bellarex.supersound.im.model.NomalConversation;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.common.UserConfig;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyTaskActivity extends BaseActivity implements ConversationView, FriendshipMessageView {

    @id(R.id.list)
    private ListView listView;

    @id(R.id.back)
    private ImageView back;

    @id(R.id.title)
    private TextView title;

    private ConversationPresenter presenter;
    private FriendshipManagerPresenter friendshipManagerPresenter;
    private ConversationAdapter adapter;
    /**
     * Passed by reference to the adapter, so changes made here reach the screen only after
     * notifyDataSetChanged.
     */
    private List<Conversation> conversationList = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_task);
        loadView();

        back.setOnClickListener(this);

        // Defaults to 0 when the extra is absent, and a value outside 0 to 2 leaves the title from
        // the layout unchanged.
        int flag = getIntent().getIntExtra("flag", 0);

        if (flag == 0) {
            title.setText("我的咨询");
        } else if (flag == 1) {
            title.setText("我的任务");
        } else if (flag == 2) {
            title.setText("咨询医生");
        }
        // For this one user id the title is set to the same text as flag 2, whatever flag was
        // passed.
        if (UserConfig.getUserInfo().getUser().getId().equals("100001"))
            title.setText("咨询医生");

        // The adapter is null only on the first onCreate of this instance, so the header,
        // listener, presenters and menu registration are set up once.
        if (adapter == null) {
            adapter = new ConversationAdapter(this, R.layout.item_conversation, conversationList);
            listView.setAdapter(adapter);
            //加入AdapterView的headView
            View view = getLayoutInflater().inflate(R.layout.item_conversation, listView, false);
            ((ImageView) view.findViewById(R.id.avatar)).setImageResource(R.mipmap.icon_notify);

            ((TextView) view.findViewById(R.id.name)).setText("系统通知");
            listView.addHeaderView(view);
            // Positions count the header rows first. With one header, position 0 opens
            // MessageActivity and position 3 maps to conversationList index 2.
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                int size = listView.getHeaderViewsCount();
                if (size != 0) {
                    if (position < size) {
                        startActivity(new Intent(this, MessageActivity.class));
                    } else {
                        if (UserConfig.getUserInfo().getUser().getRole() == 1) {
                            conversationList.get(position - size).navToDetail(this);
                        } else {
                            conversationList.get(position - size).navToDetail(this);
                        }
                        // The conversation is marked read after navigation starts, on both header
                        // and no-header paths.
                        conversationList.get(position - size).readAllMessage();
                    }
                } else {
                    if (UserConfig.getUserInfo().getUser().getRole() == 1) {
                        conversationList.get(position).navToDetail(this);
                    } else {
                        conversationList.get(position).navToDetail(this);
                    }
                    conversationList.get(position).readAllMessage();
                }
            });
            // initView calls friendshipManagerPresenter, so it is created before the conversation
            // request is made.
            friendshipManagerPresenter = new FriendshipManagerPresenter(this);
            presenter = new ConversationPresenter(this);
            presenter.getConversation();
            // Enables the long-press delete menu built in onCreateContextMenu.
            registerForContextMenu(listView);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-sorts and redraws the list so changes made while away are shown.
        refresh();
    }

    /**
     * 显示消息
     *
     * @param conversation
     */
    @Override
    public void initView(List<TIMConversation> conversation) {
        // Replaces the whole list. Only C2C conversations are kept, except the peer "supersound";
        // group and system ones are dropped.
        conversationList.clear();
        for (TIMConversation item : conversation) {
            switch (item.getType()) {
                case C2C:
                    if (!"supersound".equals(item.getPeer()))
                        conversationList.add(new NomalConversation(item, adapter));
                    break;
                case Group:

                    break;
                case System:
                    break;
                default:
            }
        }
        // initView does not notify the adapter itself; the list is redrawn by a later refresh or
        // notify.
        friendshipManagerPresenter.getFriendshipLastMessage();
    }

    @Override
    public void updateMessage(TIMMessage message) {
        // A null message only redraws the current list.
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }

        if (message.getConversation().getType() == TIMConversationType.System) {
            return;
        }
        if (message.getConversation().getType() == TIMConversationType.Group) {

            return;
        }
        // A new wrapper is built for the message's conversation. If an equal one already exists,
        // that object is reused and removed, so re-adding it below leaves a single entry with the
        // new last message.
        NomalConversation conversation;
        conversation = new NomalConversation(message.getConversation(), adapter);
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation c = iterator.next();
            if (conversation.equals(c)) {
                conversation = (NomalConversation) c;
                iterator.remove();
                break;
            }
        }
        conversation.setLastMessage(MessageFactory.getMessage(message));
        conversationList.add(conversation);
        // Sorting puts the updated conversation at its place in the order; refresh then sorts
        // again and notifies the adapter.
        Collections.sort(conversationList);
        refresh();
    }

    @Override
    public void updateFriendshipMessage() {
        friendshipManagerPresenter.getFriendshipLastMessage();
    }

    @Override
    public void removeConversation(String identify) {
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation c = iterator.next();
            // Entries with no identify are skipped so equals is never called on null.
            if (c.getIdentify() == null) continue;
            if (c.getIdentify().equals(identify)) {
                iterator.remove();
                adapter.notifyDataSetChanged();
                // Stops at the first match, so at most one entry is removed.
                break;
            }
        }
    }

    @Override
    public void refresh() {
        Collections.sort(conversationList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendPendencyItem message, long unreadCount) {
    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendPendencyItem> message) {
        friendshipManagerPresenter.getFriendshipLastMessage();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // the list position includes the header view
        int position = info.position - listView.getHeaderViewsCount();
        // A negative value means the long press hit the header row, so no menu is shown.
        if (position < 0) {
            return;
        }
        Conversation conversation = conversationList.get(position);

        // Only NomalConversation rows get the delete item, with item id 1, which
        // onContextItemSelected checks.
        if (conversation instanceof NomalConversation) {
            menu.add(0, 1, 0, getString(R.string.conversation_del));
        }
    }

    /**
     * 删除会话
     *
     * @param item
     * @return
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position - listView.getHeaderViewsCount();
        // Header rows give a negative position and so a null conversation, which skips deletion.
        NomalConversation conversation = position >= 0 ? (NomalConversation) conversationList.get(position) : null;
        if (item.getItemId() == 1 && conversation != null) {
            // The entry is removed locally only when the presenter reports the delete succeeded.
            if (presenter.delConversation(conversation.getType(), conversation.getIdentify())) {
                conversationList.remove(conversation);
                adapter.notifyDataSetChanged();
            }
        }
        return super.onContextItemSelected(item);
    }

    private long getTotalUnreadNum() {
        // Adds up getUnreadNum over all conversations; an empty list gives 0.
        long unread = 0;
        for (Conversation conversation : conversationList) {
            unread += conversation.getUnreadNum();
        }
        return unread;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
