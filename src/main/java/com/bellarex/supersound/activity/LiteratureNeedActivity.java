/*
 * Lists literature requests fetched in one Requester call with the arguments "", 0 and 100, and
 * shows an empty-state layout instead when none come back. Tapping a row opens
 * LiteratureDetailsActivity with that bean. The right image opens LiteratureNeedAddActivity for a
 * result, and on RESULT_OK the list is fetched again.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.MyLiteratureAdapter;
import com.bellarex.supersound.bean.LiteratureBean;
import com.bellarex.supersound.bean.LiteratureListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class LiteratureNeedActivity extends BaseActivity {

    @id(R.id.title_tv)
    private TextView title;
    @id(R.id.back_iv)
    private ImageView back;
    @id(R.id.super_refresh_load)
    private SuperRefreshLoad superRefreshLoad;
    @id(R.id.no_need_ll)
    private LinearLayout noNeedLl;
    @id(R.id.right_img)
    private ImageView rightImg;
    /**
     * The adapter is created on the first non-empty load and then reused for reloads.
     */
    private MyLiteratureAdapter myLiteratureAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_literature_need);
        loadView();
        title.setText("文献需求");
        back.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        rightImg.setVisibility(View.VISIBLE);
        /**
         * 不需要加载和刷新功能
         */
        superRefreshLoad.setRefreshView(null);
        superRefreshLoad.setLoadMoreView(null);
        initDate();
    }

    private void initDate() {
        showLoading();
        // A loading indicator covers the request and is dismissed in onComplete.
        Requester.getLiteratureList("", 0, 100, new HttpCallBack<LiteratureListBean>() {
            @Override
            public void onSucceed(LiteratureListBean data) {
                // data.getData() must not be null. An empty list hides the list and shows
                // noNeedLl, and a non-empty one does the reverse, so a reload can switch between
                // the two.
                if (data.getData().size() > 0) {
                    superRefreshLoad.setVisibility(View.VISIBLE);
                    noNeedLl.setVisibility(View.GONE);
                    // The first non-empty load builds the adapter and its click listener. Later
                    // loads only pass the new list to onDateChange, which keeps the same adapter
                    // and listener.
                    if (myLiteratureAdapter == null) {
                        myLiteratureAdapter = new MyLiteratureAdapter(LiteratureNeedActivity.this, data.getData());
                        myLiteratureAdapter.setOnItemClickListener(new MyLiteratureAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, LiteratureBean bean) {
                                startActivity(new Intent(LiteratureNeedActivity.this,LiteratureDetailsActivity.class)
                                        .putExtra("literatureBean",bean));
                            }
                        });
                        superRefreshLoad.setAdapter(myLiteratureAdapter);
                    } else {
                        myLiteratureAdapter.onDateChange(data.getData());
                    }
                } else {
                    superRefreshLoad.setVisibility(View.GONE);
                    noNeedLl.setVisibility(View.VISIBLE);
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
        // Request code 0 matches the add screen opened from right_img. A successful add reloads
        // the whole list.
        if (resultCode == RESULT_OK && requestCode == 0) {
            initDate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_img:
                startActivityForResult(new Intent(this,LiteratureNeedAddActivity.class), 0);
                break;
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
