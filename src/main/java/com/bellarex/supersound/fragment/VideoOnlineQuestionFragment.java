/*
 * Lets a viewer of the current course post questions and send gifts. The course id comes from the
 * shared static CurLiveInfo.courseDetailsBean, which must already be set when the view is created
 * and when a comment is sent. Two paths send a comment, the keyboard's send action and the send
 * button, and both follow the same order. They reject empty text, show loading and call
 * Requester.comment. On success they hide the empty placeholder, clear the input, refresh the list
 * and scroll to its first item, and they dismiss loading in onComplete. Both paths then hide the
 * keyboard through the host PlayActivity. The gift icon opens a dialog whose choice is played in
 * giftLl.
 */
package com.bellarex.supersound.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.PlayActivity;
import com.bellarex.supersound.adapter.OnlineQuestionAdapter;
import com.bellarex.supersound.gift_anim.GiftModel;
import com.bellarex.supersound.gift_anim.LeftGiftControlLayout;
import com.bellarex.supersound.util.CurLiveInfo;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseFragment;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.bean.GiftBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.DialogUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线提问
 * <p/>
 */
public class VideoOnlineQuestionFragment extends BaseFragment {
    @id(R.id.comment_et)
    private EditText commentEt;
    @id(R.id.gift_iv)
    private ImageView giftIv;
    @id(R.id.comment_tv)
    private TextView commentTv;
    @id(R.id.swipe_load)
    private SuperRefreshLoad superRefreshLoad;
    @id(R.id.empty_message_fl)
    private FrameLayout emptyMessageFl;
    /**
     * Layout that plays gift animations; onClick hands it each chosen gift through loadGift.
     */
    @id(R.id.gift_ll)
    public LeftGiftControlLayout giftLl;

    /**
     * Created once per view, with the course id and the empty-message frame; both send paths
     * refresh it after a successful post.
     */
    private OnlineQuestionAdapter onlineQuestionAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_question, container, false);
        loadView(view);
        giftIv.setOnClickListener(this);
        commentTv.setOnClickListener(this);
        // Reads CurLiveInfo.courseDetailsBean directly, so a null bean here throws when the view
        // is created.
        onlineQuestionAdapter = new OnlineQuestionAdapter(getContext(),
                CurLiveInfo.courseDetailsBean.getId(),0,emptyMessageFl);
        superRefreshLoad.setAdapter(onlineQuestionAdapter);
        commentEt.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled; any other action skips straight to return
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The check is on the raw text, so a string of spaces counts as content and is
                    // sent.
                    if (v.getText().toString().isEmpty()) {
                        ToastUtil.getInstance().showWarmToast("请输入内容");
                    } else {
                        showLoading();
                        Requester.comment(CurLiveInfo.courseDetailsBean
                                .getId(), commentEt.getText().toString(), new HttpCallBack<DefaultBooleanBean>() {
                            @Override
                            public void onSucceed(DefaultBooleanBean data) {
                                // On success the placeholder is hidden and the input cleared
                                // before the list reloads, then the list scrolls back to position
                                // 0.
                                emptyMessageFl.setVisibility(View.GONE);
                                commentEt.setText("");
                                onlineQuestionAdapter.onRefresh(superRefreshLoad,superRefreshLoad.getRefreshView());
                                superRefreshLoad.getRecyclerView().smoothScrollToPosition(0);

                            }

                            @Override
                            protected void onComplete(boolean success) {
                                dismissLoading();
                            }
                        });
                    }
                    ((PlayActivity)getContext()).hideInputKeyboard();
                }
                // Returning false reports the action as not consumed, so the editor's default
                // handling still runs.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_iv://礼物
                // The dialog gets four GiftBean objects built with no fields set.
                List<GiftBean> list = new ArrayList<>();
                list.add(new GiftBean());
                list.add(new GiftBean());
                list.add(new GiftBean());
                list.add(new GiftBean());

                // The string the dialog returns is used as the gift id and again as the last
                // argument to GiftModel.create. The name is set to empty and the icon is never
                // set, and the sender is the current user's id and nickname.
                DialogUtils.getInstance().giftDialog(getContext(), list, new DialogUtil.GenderCallBack() {
                    @Override
                    public void onCallBack(String string) {
                        GiftBean giftBean = new GiftBean();
                        giftBean.setId(string);
                        giftBean.setName("");
                        giftLl.loadGift(GiftModel.create(giftBean.getId(), giftBean.getName(), 1,
                                giftBean.getIcon(), UserConfig.getUserInfo().getUser().getId(),
                                UserConfig.getUserInfo().getUser().getNickname(), string));
                    }
                }).show();
                break;
            case R.id.comment_tv://发送

                // Same order as the keyboard path: check for empty text, show loading, send, and
                // on success clear the input and refresh; the keyboard is hidden afterwards in
                // both cases.
                if (commentEt.getText().toString().isEmpty()) {
                    ToastUtil.getInstance().showWarmToast("请输入内容");
                } else {
                    showLoading();
                    Requester.comment(CurLiveInfo.courseDetailsBean
                            .getId(), commentEt.getText().toString(), new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean data) {
                            emptyMessageFl.setVisibility(View.GONE);
                            commentEt.setText("");
                            onlineQuestionAdapter.onRefresh(superRefreshLoad,superRefreshLoad.getRefreshView());
                            superRefreshLoad.getRecyclerView().smoothScrollToPosition(0);
                        }

                        @Override
                        protected void onComplete(boolean success) {
                            dismissLoading();
                        }
                    });
                }
                ((PlayActivity)getContext()).hideInputKeyboard();
                break;
        }
    }
}
