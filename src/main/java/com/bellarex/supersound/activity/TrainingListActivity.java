/*
 * Shows the user's training entries, or an empty-state layout when there are none, and links each
 * entry to a detail screen and the header image to TrainingActivity. initDate fetches the list
 * once in onCreate, and again whenever TrainingActivity returns RESULT_OK for request code 0. The
 * adapter is built on the first non-empty result, and later results are handed to it through
 * onDateChange, so the same list view is reused.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.MyTrainingAdapter;
import com.bellarex.supersound.bean.TrainingBean;
import com.bellarex.supersound.bean.TrainingListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class TrainingListActivity extends BaseActivity {

    @BaseActivity.id(R.id.backImg)
    private ImageView back;

    @BaseActivity.id(R.id.title)
    private TextView title;

    @BaseActivity.id(R.id.super_view)
    private SuperRefreshLoad superRefreshLoad;

    @BaseActivity.id(R.id.right_img)
    private ImageView rightImg;

    /**
     * Null until the first non-empty response; initDate uses that to choose between building the
     * adapter and updating it.
     */
    private MyTrainingAdapter myTrainingAdapter;

    @BaseActivity.id(R.id.no_train_ll)
    private LinearLayout noTrainLl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_list);
        loadView();
        title.setText("我要培训");
        back.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        rightImg.setVisibility(View.VISIBLE);
        // Refresh and load-more views are set to null; within this class the list is reloaded only
        // through initDate.
        superRefreshLoad.setRefreshView(null);
        superRefreshLoad.setLoadMoreView(null);
        initDate();
    }

    private void initDate() {
        showLoading();
        // The arguments are fixed, so the first load and every reload send the same request.
        Requester.getTrainingList("", 0, 100, new HttpCallBack<TrainingListBean>() {
            @Override
            public void onSucceed(TrainingListBean data) {
                // A non-empty result shows the list and hides noTrainLl, and an empty one does the
                // reverse. A reload that finds entries again therefore restores the list.
                if (data.getData().size() > 0) {
                    superRefreshLoad.setVisibility(View.VISIBLE);
                    noTrainLl.setVisibility(View.GONE);
                    if (myTrainingAdapter == null) {
                        myTrainingAdapter = new MyTrainingAdapter(TrainingListActivity.this, data.getData());
                        myTrainingAdapter.setOnItemClickListener(new MyTrainingAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, TrainingBean trainingBean) {
                                startActivity(new Intent(TrainingListActivity.this, TrainnigDetailsActivity.class).putExtra("trainingBean", trainingBean));
                            }
                        });
                        superRefreshLoad.setAdapter(myTrainingAdapter);
                    } else {
                        // Keeps the existing adapter and its click listener and only passes it the
                        // new list.
                        myTrainingAdapter.onDateChange(data.getData());
                    }
                } else {
                    superRefreshLoad.setVisibility(View.GONE);
                    noTrainLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onComplete(boolean isSuccess) {
                // Hidden here rather than in onSucceed, so the loader clears even when onSucceed
                // is not reached; the list and empty view then keep their previous visibility.
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // TrainingActivity returns RESULT_OK only after its own submit screen did, so
                    // the list reloads after a submission.
                    initDate();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.right_img:
                // rightImg is made visible in onCreate; request code 0 here is the one
                // onActivityResult matches.
                startActivityForResult(new Intent(TrainingListActivity.this, TrainingActivity.class), 0);
                break;
            default:
                break;
        }
    }
}
