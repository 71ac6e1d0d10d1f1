/*
 * Shows a list of questions fetched through Requester.getMyQuestions and routes to adding or
 * viewing one. onCreate binds the views and calls initDate, whose callback either fills the
 * SuperRefreshLoad with a MyQuestionAdapter or swaps in the empty-state layout. Tapping an item
 * opens QuestionDetailsActivity with the QuestionBean as an extra. The right-hand icon opens
 * QuestionCenterAddActivity for result with request code 0, and a RESULT_OK back from it reruns
 * initDate so the new question appears.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.MyQuestionAdapter;
import com.bellarex.supersound.bean.MyQuestionListBean;
import com.bellarex.supersound.bean.QuestionBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class QuestionCenterActivity extends BaseActivity {

    @id(R.id.title)
    private TextView title;
    @id(R.id.back)
    private ImageView back;
    @id(R.id.super_refresh_load)
    private SuperRefreshLoad superRefreshLoad;
    @id(R.id.no_question_ll)
    private LinearLayout noQuestionLl;
    @id(R.id.right_img)
    private ImageView rightImg;

    /**
     * Created on the first non-empty response and reused afterwards, so later reloads only swap
     * its data instead of rebuilding the adapter and its click listener.
     */
    private MyQuestionAdapter myQuestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_center);
        loadView();
        title.setText("问答中心");
        back.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        rightImg.setVisibility(View.VISIBLE);

        // Both the refresh and load-more views are set to null before any data arrives; the list
        // is filled only by the single request in initDate.
        superRefreshLoad.setRefreshView(null);
        superRefreshLoad.setLoadMoreView(null);

        initDate();

    }

    private void initDate() {
        showLoading();
        // One request with the arguments "", 0 and 100 fetches the list. onComplete hides the
        // loading indicator whether the call succeeded or failed, while the list views change only
        // in onSucceed.
        Requester.getMyQuestions("", 0, 100, new HttpCallBack<MyQuestionListBean>() {
            @Override
            public void onSucceed(MyQuestionListBean data) {

                if (data.getData().size() > 0) {
                    superRefreshLoad.setVisibility(View.VISIBLE);
                    noQuestionLl.setVisibility(View.GONE);
                    // If the first response was empty, the adapter is still null here, so a later
                    // non-empty reload takes this branch and builds it.
                    if (myQuestionAdapter == null) {
                        myQuestionAdapter = new MyQuestionAdapter(QuestionCenterActivity.this, data.getData());

                        myQuestionAdapter.setOnItemClickListener(new MyQuestionAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, QuestionBean bean) {
                                startActivity(new Intent(QuestionCenterActivity.this, QuestionDetailsActivity.class).putExtra("questionBean", bean));
                            }
                        });
                        superRefreshLoad.setAdapter(myQuestionAdapter);
                    } else {
                        myQuestionAdapter.onDateChange(data.getData());
                    }
                } else {
                    superRefreshLoad.setVisibility(View.GONE);
                    noQuestionLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onComplete(boolean success) {
                dismissLoading();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the launch in onClick. QuestionCenterAddActivity sets RESULT_OK
        // only after a successful submission, so leaving it with back skips the reload.
        if (resultCode == RESULT_OK && requestCode == 0) {

            initDate();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.right_img:
                startActivityForResult(new Intent(this, QuestionCenterAddActivity.class), 0);
                break;
        }
    }

}
