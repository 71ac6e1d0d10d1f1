/*
 * Runs the chat and gift panel of a live session hosted by PlayActivity. When course details
 * exist, onCreateView joins the session's group through the shared TCChatRoomMgr and registers
 * this fragment as its listener. onDestroy quits that group and removes the listener under the
 * same condition. Outgoing text is echoed into the local list and then sent, while incoming text
 * and gifts arrive through the listener callbacks. Every new chat row goes through notifyMsg,
 * which caps the list and refreshes the adapter, and gifts sent or received are shown by the gift
 * layout.
 */
package com.bellarex.supersound.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.PlayActivity;
import com.bellarex.supersound.gift_anim.GiftModel;
import com.bellarex.supersound.gift_anim.LeftGiftControlLayout;
import com.bellarex.supersound.im.play_chatroom.TCChatEntity;
import com.bellarex.supersound.im.play_chatroom.TCChatMsgListAdapter;
import com.bellarex.supersound.im.play_chatroom.TCChatRoomMgr;
import com.bellarex.supersound.im.play_chatroom.TCSimpleUserInfo;
import com.bellarex.supersound.util.CurLiveInfo;
import com.bellarex.supersound.util.DialogUtils;
import com.pellalio.baselib.base.BaseFragment;
import com.pellalio.baselib.bean.GiftBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.DialogUtil;
import com.pellalio.baselib.util.ToastUtil;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveOnlineQuestionFragment extends BaseFragment implements TCChatRoomMgr.TCChatRoomListener {

    @id(R.id.im_msg_listview)
    private ListView mListViewMsg;

    @id(R.id.comment_et)
    private EditText commentEt;

    @id(R.id.gift_iv)
    private ImageView giftIv;

    /**
     * Adapter over mArrayListChatEntity; that list is changed only inside the runnable that
     * notifyMsg posts.
     */
    private TCChatMsgListAdapter mChatMsgListAdapter;
    @id(R.id.gift_ll)
    public LeftGiftControlLayout giftLl;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment, so posted work runs there.
     */
    protected Handler mHandler = new Handler();
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<TCChatEntity>();
    private TCChatRoomMgr mTCChatRoomMgr;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_online_question, container, false);
        loadView(view);
        giftIv.setOnClickListener(this);

        // Joins only when course details exist; the send, gift and quit calls check the same
        // condition because mTCChatRoomMgr is assigned only in joinRoom.
        if (CurLiveInfo.courseDetailsBean != null) {
            joinRoom(CurLiveInfo.courseDetailsBean.getLive().getIm_group_id());
        }

        mChatMsgListAdapter = new TCChatMsgListAdapter(getActivity(), mListViewMsg, mArrayListChatEntity);
        mListViewMsg.setAdapter(mChatMsgListAdapter);

        commentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is handled; other actions fall through to return false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Empty input only warns; the keyboard is still hidden below.
                    if (v.getText().toString().isEmpty()) {
                        ToastUtil.getInstance().showWarmToast("请输入内容");
                    } else {

                        //显示评论
                        TCChatEntity entity = new TCChatEntity();
                        entity.setSenderName(UserConfig.getUserInfo().getUser().getName());
                        entity.setHeadpic(UserConfig.getUserInfo().getUser().getAvatar());
                        entity.setContext(commentEt.getText().toString());
                        // Current time in milliseconds is divided by 1000 to give whole seconds,
                        // e.g. 12,345 ms becomes 12 s.
                        entity.setTime(DateUtil.getInstance().autoFormatSecond(new Date().getTime() / 1000));
                        notifyMsg(entity);
                        //发送评论
                        if (CurLiveInfo.courseDetailsBean != null) {
                            mTCChatRoomMgr.sendTextMessage(v.getText().toString());
                        }
                        // Clearing comes after both the echo and the send have read the text.
                        commentEt.setText("");
                    }
                    //隐藏键盘
                    ((PlayActivity) getContext()).hideInputKeyboard();
                }
                // Returning false leaves the editor action unconsumed, so its default handling may
                // still run.
                return false;
            }
        });
        return view;
    }

    /**
     * 加入聊天室
     */
    public void joinRoom(String id) {
        // Setting this fragment as the listener routes the manager's join, send and receive
        // callbacks to the methods below.
        mTCChatRoomMgr = TCChatRoomMgr.getInstance();
        //设置聊天室消息监听器
        mTCChatRoomMgr.setMessageListener(this);
        //加入聊天室
        mTCChatRoomMgr.joinGroup(id);
    }


    private void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Once the list exceeds 1000 rows, the oldest are removed until 900 remain, so
                // trimming happens in batches rather than on every message: at 1001 rows, 101 are
                // removed, and then the new row makes 901.
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }


    public void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        // Builds a chat row for a remote sender, stamped with the local receive time.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setHeadpic(userInfo.headpic);
        entity.setContext(text);
        entity.setTime(DateUtil.getInstance().autoFormatSecond(new Date().getTime() / 1000));
        notifyMsg(entity);
    }

    @Override
    public void onJoinGroupCallback(int code, String msg) {
        if (code != 0) {
            // Code 1265 gets a toast without the code appended, any other non-zero code shows it,
            // and zero is success and shows nothing.
            if (1265 == code) {
                ToastUtil.getInstance().showWarmToast("onJoin group failed" + msg);
            } else {
                ToastUtil.getInstance().showWarmToast("onJoin group failed" + msg + code);
            }
        }
    }

    @Override
    public void onSendMsgCallback(int code, TIMMessage msg) {
        if (code != 0) {
            ToastUtil.getInstance().showWarmToast("onSendMsgfail" + code);
        }
    }

    @Override
    public void onReceiveMsg(int type, TCSimpleUserInfo user, String text) {
        //文本消息
        if (type == 1) {
            // Only type 1 becomes a chat row; other types are ignored here.
            handleTextMsg(user, text);
        }

    }

    @Override
    public void onReceiveGift(int type, TCSimpleUserInfo user, String giftId) {
        //礼物消息
        if (type == 6) {
            // Received gifts are shown with a count of 1 and the sender's id and nickname, with
            // the gift id passed in two of the argument slots.
            GiftModel giftModel = GiftModel.create(giftId, "", 1, "", user.getUserid(), user.getNickname(), giftId);
            giftLl.loadGift(giftModel);
        }
    }


    @Override
    public void onGroupDelete() {
        // Only notifies the user; the group is left in onDestroy.
        ToastUtil.getInstance().showShortToast("直播已结束");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same condition as the join in onCreateView before quitting and detaching the
        // listener.
        if (CurLiveInfo.courseDetailsBean != null) {
            //退出聊天室
            mTCChatRoomMgr.quitGroup(CurLiveInfo.courseDetailsBean.getLive().getIm_group_id());
            //删除聊天室消息监听器
            mTCChatRoomMgr.removeMsgListener();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_iv:
                // The gift dialog is given four default GiftBean objects.
                List<GiftBean> giftBeans = new ArrayList<>();
                giftBeans.add(new GiftBean());
                giftBeans.add(new GiftBean());
                giftBeans.add(new GiftBean());
                giftBeans.add(new GiftBean());

                DialogUtils.getInstance().giftDialog(getContext(), giftBeans, new DialogUtil.GenderCallBack() {
                    @Override
                    public void onCallBack(String giftInfo) {
                        //礼物控制头部显示
                        GiftModel giftModel = GiftModel.create(giftInfo, "", 1, "", UserConfig.getUserInfo().getUser().getId(), UserConfig.getUserInfo().getUser().getName(), giftInfo);
                        // The chosen gift is shown locally with the current user's id and name,
                        // then sent to the group when course details exist.
                        giftLl.loadGift(giftModel);
                        //发送礼物
                        if (CurLiveInfo.courseDetailsBean != null) {
                            mTCChatRoomMgr.sendGiftMessage(giftInfo);
                        }
                    }
                }).show();
                break;
        }
    }
}
