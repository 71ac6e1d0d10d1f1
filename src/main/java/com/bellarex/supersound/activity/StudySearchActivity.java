/*
 * Implements course search: a keyword typed into searchEt is sent to Requester.searchCourse when
 * the keyboard's search action fires. Non-empty results fill a ClassAdapter inside
 * SuperRefreshLoad, and an empty result swaps in the empty-state layout. The adapter is created on
 * the first non-empty result and reused afterwards. Tapping a course opens WebActivity or
 * PlayActivity depending on its type.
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
import com.bellarex.supersound.adapter.ClassAdapter;
import com.bellarex.supersound.bean.CourseBean;
import com.bellarex.supersound.bean.CourseListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

/**
 * 课程搜索界面
 */
public class StudySearchActivity extends BaseActivity {
    @id(R.id.cancel_tv)
    private TextView back;
    @id(R.id.search_et)
    private EditText searchEt;
    @id(R.id.super_refresh_load)
    private SuperRefreshLoad superRefreshLoad;
    @id(R.id.empty_ll)
    private LinearLayout emptyLl;

    /**
     * Stays null until the first search returns at least one course. It is then kept for the life
     * of the activity so later searches only swap its data.
     */
    private ClassAdapter classAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_search);

        loadView();

        back.setOnClickListener(this);

        superRefreshLoad.setRefreshView(null);
        superRefreshLoad.setLoadMoreView(null);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions, such as done or next, are ignored here and fall through to
                // the return below.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // v is searchEt itself. A blank keyword only shows a toast and no request is
                    // made, but the keyboard is still hidden below.
                    if (v.getText().toString().isEmpty()) {
                        showWarmToast("请输入关键字");
                    } else {
                        showLoading();
                        Requester.searchCourse(searchEt.getText().toString(), new HttpCallBack<CourseListBean>() {
                            @Override
                            public void onSucceed(CourseListBean data) {
                                // Visibility is toggled on both views in each branch, so a
                                // previous empty result or a previous list is always replaced.
                                if (data.getData().size() > 0) {
                                    superRefreshLoad.setVisibility(View.VISIBLE);
                                    emptyLl.setVisibility(View.GONE);
                                    // The first successful search builds the adapter and its click
                                    // handler once. Later searches call onDateChange and scroll
                                    // back to the top so the new results start at the first item.
                                    if (classAdapter == null) {
                                        classAdapter = new ClassAdapter(StudySearchActivity.this, data.getData(), 0,0);
                                        classAdapter.setOnItemClickListener(new ClassAdapter.OnRecyclerViewItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, CourseBean bean) {
                                                // Items with vod_status 1 are not clickable. Type 2
                                                // opens WebActivity and every other type opens
                                                // PlayActivity, both receiving the bean under
                                                // "courseBean".
                                                if (bean.getVod_status() == 1) {
                                                    return;
                                                }
                                                if(bean.getType() == 2){
                                                    startActivity(new Intent(StudySearchActivity.this, WebActivity.class)
                                                            .putExtra("courseBean", bean));
                                                }else {
                                                    startActivity(new Intent(StudySearchActivity.this, PlayActivity.class)
                                                            .putExtra("courseBean", bean));
                                                }
                                            }
                                        });
                                        superRefreshLoad.setAdapter(classAdapter);
                                    } else {
                                        classAdapter.onDateChange(data.getData());
                                        superRefreshLoad.getRecyclerView().smoothScrollToPosition(0);
                                    }
                                } else {
                                    // The adapter keeps its previous data here. Only the list view
                                    // is hidden, so it shows the old results if a later search
                                    // makes it visible again.
                                    superRefreshLoad.setVisibility(View.GONE);
                                    emptyLl.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            protected void onComplete(boolean isSucceed) {
                                dismissLoading();
                            }
                        });
                    }
                    // Runs for both the empty and non-empty keyword cases, but only for the search
                    // action.
                    hideInputKeyboard();
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still applies after this listener.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
        }

    }
}
