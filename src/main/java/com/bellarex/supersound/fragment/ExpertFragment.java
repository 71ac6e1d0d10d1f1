/*
 * Builds the expert picker: a white refreshable list from ExpertAdapter with a header of seven
 * category tabs and a search box. Tabs call selectKind, which keeps exactly one tab selected and
 * stores its index in selectType (6 for the all tab, 0 to 5 for the others). showSearchList then
 * pushes that type to the adapter and scrolls to the top. Typing is debounced through MyHandler,
 * which sets the adapter's keyword 500 ms after the last edit. Tapping an expert checks the
 * caller's role and identity, then asks the server whether a case is filled before opening a chat
 * or the consultation form.
 */
package com.bellarex.supersound.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.ChatActivity;
import com.bellarex.supersound.activity.ConsultationInfoActivity;
import com.bellarex.supersound.adapter.ExpertAdapter;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseFragment;
import com.pellalio.baselib.bean.DefaultIntBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.tencent.imsdk.TIMConversationType;

import java.lang.ref.WeakReference;

/**
 * 选择专家页fragment
 */
public class ExpertFragment extends BaseFragment {
    private SuperRefreshLoad superRefreshLoad;
    private ExpertAdapter expertAdapter;
    private EditText edtSearch;
    private MyHandler handler;
    private TextView allTv;
    private TextView qianbiaoIv;
    private TextView fubuIv;
    private TextView jieruIv;
    private TextView heartIv;
    private TextView fukeIv;
    private TextView xueguanIv;
    /**
     * Index of the active category tab, from 0 to 6. It starts at -1 and is set to 6 in
     * onCreateView, so selectKind(6) does nothing until another tab is chosen.
     */
    private int selectType = -1;
    /**
     * Carries the status-3 case across the asynchronous isFilledCase request, so the offline toast
     * can be shown when the answer arrives. It is reset after the toast.
     */
    boolean expertOffline = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        superRefreshLoad = new SuperRefreshLoad(getContext());
        superRefreshLoad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        superRefreshLoad.setBackgroundColor(Color.WHITE);
        // The handler holds the fragment only weakly, so a pending search message does not keep a
        // destroyed fragment alive.
        handler = new MyHandler(this);
        // Inflated without a parent because it becomes the adapter's list header.
        View classicalCaseHead = inflater.inflate(R.layout.header_classical_case, null);
        allTv = classicalCaseHead.findViewById(R.id.tv_case_all);
        qianbiaoIv = classicalCaseHead.findViewById(R.id.tv_case_qianbiao);
        fubuIv = classicalCaseHead.findViewById(R.id.tv_case_fubu);
        jieruIv = classicalCaseHead.findViewById(R.id.tv_case_jieru);
        heartIv = classicalCaseHead.findViewById(R.id.tv_case_heart);
        fukeIv = classicalCaseHead.findViewById(R.id.tv_case_fuke);
        xueguanIv = classicalCaseHead.findViewById(R.id.tv_case_xueguan);
        edtSearch = classicalCaseHead.findViewById(R.id.edt_search);

        allTv.setOnClickListener(this);
        qianbiaoIv.setOnClickListener(this);
        fubuIv.setOnClickListener(this);
        jieruIv.setOnClickListener(this);
        heartIv.setOnClickListener(this);
        fukeIv.setOnClickListener(this);
        xueguanIv.setOnClickListener(this);
        classicalCaseHead.findViewById(R.id.tv_search).setOnClickListener(this);
        selectType = 6;
        allTv.setSelected(true);
        expertAdapter = new ExpertAdapter(getContext(), 1);
        expertAdapter.addViewHeader(classicalCaseHead);
        superRefreshLoad.setAdapter(expertAdapter);
        expertAdapter.setOnItemClickListener((itemView, data) -> {
            // Only users with role 0 may start a consultation. An expert whose user id equals the
            // current user's is refused too, and both cases end with a toast and no request.
            if(UserConfig.getUserInfo().getUser().getRole() != 0){
                ToastUtil.getInstance().showWarmToast("只有医生可以咨询哦");
                return;
            }
            if(UserConfig.getUserInfo().getUser().getId().equals(data.getUser().getId())){
                ToastUtil.getInstance().showWarmToast("不能和自己聊天");
                return;
            }
            // Status 3 sets expertOffline and falls through to the 1/2 path. It makes the same
            // request as an online expert, plus an offline toast. Status 0 shows a stopped toast,
            // and any other status does nothing.
            switch (data.getStatus()) {
                case 3:
                    expertOffline = true;
                case 1:
                case 2:
                    showLoading();
                    // isFilledCase answers with an int. A value of 1 means a case was already
                    // submitted and only a toast shows. A value of 2 opens a C2C chat with the
                    // expert's user id and name, and any other value opens
                    // ConsultationInfoActivity with the expert bean and its id.
                    Requester.isFilledCase(data.getId(), new HttpCallBack<DefaultIntBean>() {
                        @Override
                        public void onSucceed(DefaultIntBean defaultIntBean) {
                            if (defaultIntBean.getData() == 1) {
                                ToastUtil.getInstance().showWarmToast("您已填写过病例，请耐心等待专家确认");
                            } else {
                                if (defaultIntBean.getData() == 2) {
                                    if (expertOffline) {
                                        ToastUtil.getInstance().showWarmToast("专家已离线");
                                        expertOffline = false;
                                    }
                                    ChatActivity.navToChat(getContext(),data.getUser().getId(), TIMConversationType.C2C,data.getUser().getName());
                                } else {
                                    if (expertOffline) {
                                        ToastUtil.getInstance().showWarmToast("专家已离线");
                                        expertOffline = false;
                                    }
                                    startActivity(new Intent(getContext(), ConsultationInfoActivity.class).putExtra("user", data).putExtra("expert_id", data.getId()));
                                }
                            }
                        }

                        @Override
                        protected void onComplete(boolean success) {
                            // The indicator shown before the request is closed here rather than in
                            // onSucceed.
                            dismissLoading();
                        }
                    });
                    break;
                case 0:
                    ToastUtil.getInstance().showWarmToast("医生已停诊");
                    break;
            }
        });


        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search and posts a new one 500 ms later, so typing
                // "abc" quickly yields one search for the final text. Because length() is never
                // negative, clearing the box also schedules a search.
                handler.removeMessages(MyHandler.key);
                if (s != null && s.length() >= 0) {
                    handler.sendEmptyMessageDelayed(MyHandler.key, 500);
                }
            }
        });

        return superRefreshLoad;
    }

    private void selectKind(int kind){
        // A tap on the active tab is ignored. So is any tab tap before the adapter reports its
        // first load finished, which leaves both selection and type unchanged.
        if (selectType == kind) {
            return;
        }

        if (!expertAdapter.firstLoadFinished) {
            return;
        }


        // All seven tabs are cleared first, so exactly one is selected after the switch below.
        allTv.setSelected(false);
        qianbiaoIv.setSelected(false);
        fubuIv.setSelected(false);
        jieruIv.setSelected(false);
        heartIv.setSelected(false);
        fukeIv.setSelected(false);
        xueguanIv.setSelected(false);

        selectType = kind;

        // Maps the index back to its tab; for example, selectKind(3) selects heartIv and
        // selectKind(6) selects allTv.
        switch (kind){
            case 0:
                qianbiaoIv.setSelected(true);
                break;
            case 1:
                fubuIv.setSelected(true);
                break;
            case 2:
                jieruIv.setSelected(true);
                break;
            case 3:
                heartIv.setSelected(true);
                break;
            case 4:
                fukeIv.setSelected(true);
                break;
            case 5:
                xueguanIv.setSelected(true);
                break;
            case 6:
                allTv.setSelected(true);
                break;
        }


        // Reloads the list for the new type. The keyword last set by the search handler still
        // applies.
        showSearchList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_case_all:
                selectKind(6);
                break;
            case R.id.tv_case_qianbiao:
                selectKind(0);
                break;
            case R.id.tv_case_fubu:
                selectKind(1);
                break;
            case R.id.tv_case_jieru:
                selectKind(2);
                break;
            case R.id.tv_case_heart:
                selectKind(3);
                break;
            case R.id.tv_case_fuke:
                selectKind(4);
                break;
            case R.id.tv_case_xueguan:
                selectKind(5);
                break;

            // The search button reloads with the current type and whatever keyword the debounce
            // last stored. It does not read the text box itself, so text typed within the last 500
            // ms is not used yet.
            case R.id.tv_search:
                showSearchList();
                break;
        }
    }

    private void showSearchList() {
        expertAdapter.changeType(selectType);
        // Scrolling to position 0 brings the header and the first results back into view after the
        // type or keyword changes.
        superRefreshLoad.getRecyclerView().smoothScrollToPosition(0);
    }


    private static class MyHandler extends Handler {
        /**
         * Message what-code for the debounced search; handleMessage acts only on this code.
         */
        static final int key = 231;
        private WeakReference<ExpertFragment> weakReference;

        MyHandler(ExpertFragment expertFragment) {
            weakReference = new WeakReference<>(expertFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExpertFragment expertFragment = weakReference.get();
            // A cleared reference means the fragment is gone, so the message is dropped.
            if (expertFragment == null) return;
            switch (msg.what) {
                case key:
                    // Reads the box when the message fires, so the keyword is the text after the
                    // last edit, not the text at posting time.
                    expertFragment.expertAdapter.setKeyword(expertFragment.edtSearch.getText().toString());
                    expertFragment.showSearchList();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Removing every message stops a queued search from firing after the view is gone; a
            // null token matches all messages and callbacks.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


}
