/*
 * Searches articles by keyword and shows server hot keywords until the user types. On create it
 * loads the hot keywords into a FlowLayout; tapping one writes it into the search field, which
 * fires the text watcher. Each edit that leaves text hides the keyword panel, shows an inline
 * loading row and requests matching articles, while the keyboard search action sends the same
 * request behind the modal loading dialog. Both callbacks drop responses whose keyword no longer
 * matches the field, share one lazily created ConsultationAdapter and switch between the result
 * list and the empty view. Clearing the field brings the keyword panel back.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.ConsultationAdapter;
import com.bellarex.supersound.bean.ArticleBean;
import com.bellarex.supersound.bean.ArticleListBean;
import com.bellarex.supersound.bean.HotKeyBean;
import com.bellarex.supersound.bean.HotKeyListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.DisplayUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.FlowLayout;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */

public class SearchActivity extends BaseActivity {

    @id(R.id.cancel_tv)
    private TextView back;
    @id(R.id.search_et)
    private EditText searchEt;
    @id(R.id.hot_key_ll)
    private LinearLayout hotKeyLl;
    @id(R.id.loading_ll)
    private LinearLayout loadingLl;
    @id(R.id.empty_ll)
    private LinearLayout emptyLl;
    @id(R.id.search_hot_key)
    private FlowLayout flowLayout;
    @id(R.id.super_refresh_load)
    private SuperRefreshLoad superRefreshLoad;
    /**
     * Null until the first kept search response; whichever search callback gets there first
     * creates and binds it, and later responses reuse it.
     */
    private ConsultationAdapter consultationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        loadView();
        back.setOnClickListener(this);
        // Refresh and load-more views are both removed; in this screen the list changes only
        // through new searches.
        superRefreshLoad.setRefreshView(null);
        superRefreshLoad.setLoadMoreView(null);
        Drawable drawable = getResources().getDrawable(R.drawable.search);
        // The icon is bounded to an 18 dp square converted to pixels; setCompoundDrawables, unlike
        // its intrinsic-bounds variant, draws nothing for a drawable whose bounds were never set.
        drawable.setBounds(0, 0, DisplayUtil.getInstance().dip2px(18), DisplayUtil.getInstance().dip2px(18));
        searchEt.setCompoundDrawables(drawable, null, null, null);
        drawable.setCallback(null);
        // This dialog covers only the hot-keyword request; onComplete dismisses it whether or not
        // the request succeeded.
        showLoading();
        Requester.getHotKey(new HttpCallBack<HotKeyListBean>() {
            @Override
            public void onSucceed(HotKeyListBean bean) {
                List<String> list = new ArrayList<>();
                // Each HotKeyBean contributes its words string, in server order.
                for (HotKeyBean hotKeyBean : bean.getData()) {
                    list.add(hotKeyBean.getWords());
                }
                flowLayout.setFlowLayout(list, new FlowLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(String str) {
                        // Setting the text fires afterTextChanged below, so a tapped keyword
                        // starts a search at once; the cursor then moves to the end.
                        searchEt.setText(str);
                        searchEt.setSelection(searchEt.getText().toString().length());
                    }
                });
            }

            @Override
            protected void onComplete(boolean success) {
                dismissLoading();
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so typing "abc" one letter at a time sends three requests,
                // for "a", "ab" and "abc"; the key check in onSucceed keeps only a response
                // matching the text at arrival.
                if (s.toString().length() > 0) {
                    hotKeyLl.setVisibility(View.GONE);
                    loadingLl.setVisibility(View.VISIBLE);
                    // Captured when the request is sent, so the response can later be compared
                    // with the field.
                    String key = searchEt.getText().toString();
                    Requester.searchArticles(key, new HttpCallBack<ArticleListBean>() {
                        @Override
                        public void onSucceed(ArticleListBean bean) {
                            // A response for a keyword the field no longer holds is dropped.
                            if (!key.equals(searchEt.getText().toString())) {
                                return;
                            }
                            // The adapter is created and bound on the first response only. Every
                            // response passes its list through onDateChange.
                            if (consultationAdapter == null) {
                                consultationAdapter = new ConsultationAdapter(SearchActivity.this, 0, 0);
                                consultationAdapter.setOnItemClickListener(new ConsultationAdapter.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, ArticleBean bean) {
                                        // Tapping a result opens WebArticleActivity with the
                                        // ArticleBean under the "article" extra.
                                        startActivity(new Intent(SearchActivity.this, WebArticleActivity.class)
                                                .putExtra("article", bean));
                                    }
                                });
                                superRefreshLoad.setAdapter(consultationAdapter);
                            }
                            consultationAdapter.onDateChange(bean.getData());
                            // The size of the returned list decides the view: one or more articles
                            // shows the list, zero shows emptyLl.
                            if (bean.getData().size() > 0) {
                                emptyLl.setVisibility(View.GONE);
                                superRefreshLoad.setVisibility(View.VISIBLE);
                            } else {
                                emptyLl.setVisibility(View.VISIBLE);
                                superRefreshLoad.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        protected void onComplete(boolean success) {
                            // Hides the inline loading row on success or failure; on failure the
                            // list and empty views keep their previous state.
                            loadingLl.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // An empty field restores the hot-keyword panel and hides both result views;
                    // the adapter keeps its last list until the next kept response replaces it.
                    hotKeyLl.setVisibility(View.VISIBLE);
                    emptyLl.setVisibility(View.GONE);
                    superRefreshLoad.setVisibility(View.GONE);
                }
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard search action checks for input first; an empty field only shows
                    // a toast and sends nothing.
                    if (v.getText().toString().isEmpty()) {
                        showWarmToast("请输入关键字");
                    } else {
                        // Unlike the watcher path, this request uses the modal loading dialog,
                        // dismissed in onComplete, instead of the inline row.
                        showLoading();
                        String key = searchEt.getText().toString();
                        Requester.searchArticles(key, new HttpCallBack<ArticleListBean>() {
                            @Override
                            public void onSucceed(ArticleListBean bean) {
                                // Same stale-response check and adapter setup as the watcher
                                // callback, writing to the same consultationAdapter field.
                                if (!key.equals(searchEt.getText().toString())) {
                                    return;
                                }
                                if (consultationAdapter == null) {
                                    consultationAdapter = new ConsultationAdapter(SearchActivity.this, 0, 0);
                                    consultationAdapter.setOnItemClickListener(new ConsultationAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, ArticleBean bean) {
                                            startActivity(new Intent(SearchActivity.this, WebArticleActivity.class)
                                                    .putExtra("article", bean));
                                        }
                                    });
                                    superRefreshLoad.setAdapter(consultationAdapter);
                                }
                                consultationAdapter.onDateChange(bean.getData());
                                if (bean.getData().size() > 0) {
                                    emptyLl.setVisibility(View.GONE);
                                    superRefreshLoad.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLl.setVisibility(View.VISIBLE);
                                    superRefreshLoad.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            protected void onComplete(boolean success) {
                                dismissLoading();
                            }
                        });
                    }
                    // The keyboard is hidden on every search action, including the empty-input
                    // case.
                    hideInputKeyboard();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after this.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // cancel_tv is the only view given this listener in this screen.
        if (v.getId() == R.id.cancel_tv) {
            finish();
        }
    }

}
