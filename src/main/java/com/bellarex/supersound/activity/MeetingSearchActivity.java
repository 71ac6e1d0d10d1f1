/*
 * Runs a keyword search for meetings. When the keyboard's search action fires, a non-empty query
 * is sent to the server. A non-empty result fills a MeetingAdapter in the SuperRefreshLoad list;
 * an empty one hides the list and shows the empty layout. The adapter is created on the first
 * non-empty result and reused afterwards, and tapping a result opens MeetingDetailsActivity with
 * its id. The cancel text closes the screen.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.MeetingAdapter;
import com.bellarex.supersound.bean.MeetingBean;
import com.bellarex.supersound.bean.MeetingListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class MeetingSearchActivity extends BaseActivity {

    @id(R.id.cancel_tv)
    private TextView back;
    @id(R.id.search_et)
    private EditText searchEt;

    @id(R.id.empty_ll)
    private LinearLayout emptyLl;

    @id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;
    private MeetingAdapter meetingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_search);
        loadView();
        back.setOnClickListener(this);

        // Both views are set to null, so results reach the list only through the search action
        // below.
        superRefreshLoad.setRefreshView(null);
        superRefreshLoad.setLoadMoreView(null);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is handled; any other editor action goes straight to
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // An empty query shows a toast and sends nothing. Text made only of spaces is
                    // not empty and is sent.
                    if (v.getText().toString().isEmpty()) {
                        showWarmToast("请输入关键字");
                    } else {
                        showLoading();

                        Requester.searchMeetings(searchEt.getText().toString(), new HttpCallBack<MeetingListBean>() {

                            @Override
                            public void onSucceed(MeetingListBean data) {

                                // When there are zero results, the list is hidden and the empty
                                // layout shown. The adapter keeps its old data, which becomes
                                // visible again only after the next non-empty search.
                                if(data.getData().size()>0){
                                    superRefreshLoad.setVisibility(View.VISIBLE);
                                    emptyLl.setVisibility(View.GONE);
                                    // On the first non-empty result, the adapter is built and
                                    // attached before its data is set. Later results reuse it and
                                    // scroll smoothly back to the top.
                                    if (meetingAdapter == null) {
                                        meetingAdapter = new MeetingAdapter(MeetingSearchActivity.this,0);
                                        meetingAdapter.setOnItemClickListener(new MeetingAdapter.OnRecyclerViewItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, MeetingBean data) {
                                                startActivity(new Intent(MeetingSearchActivity.this, MeetingDetailsActivity.class)
                                                        .putExtra("meeting_id",data.getId()));
                                            }
                                        });
                                        superRefreshLoad.setAdapter(meetingAdapter);
                                        meetingAdapter.onDateChange(data.getData());

                                    } else {
                                        meetingAdapter.onDateChange(data.getData());
                                        superRefreshLoad.getRecyclerView().smoothScrollToPosition(0);
                                    }
                                }else {
                                    superRefreshLoad.setVisibility(View.GONE);
                                    emptyLl.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            protected void onComplete(boolean success) {

                                dismissLoading();
                            }
                        });

                    }
                    // The keyboard is hidden after every search action, including one with an
                    // empty query.
                    hideInputKeyboard();
                }
                // Returning false leaves the action unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
        }

    }
}
