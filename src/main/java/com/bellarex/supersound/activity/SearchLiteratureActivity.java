/*
 * Literature search screen whose article list carries a header with hot keywords and three search
 * buttons, above which sits the keyword field. Hot keywords load from the server, and tapping one
 * only fills the field. Two buttons open PDFWebActivity with the typed keyword and a flag of 0 or
 * 1, the third opens ArticleSearchActivity, and all three refuse an empty field. Tapping an
 * article sends Requester.readArticle and then opens its file in PDFWebActivity.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.ArticleAdapter;
import com.bellarex.supersound.bean.HotKeyBean;
import com.bellarex.supersound.bean.HotKeyListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.util.DisplayUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.ClearEditText;
import com.pellalio.baselib.view.FlowLayout;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索文献页
 */

public class SearchLiteratureActivity extends BaseActivity {
    @id(R.id.cancel_tv)
    private TextView back;
    @id(R.id.search_et)
    private ClearEditText searchEt;
    @id(R.id.super_refresh_load)
    private SuperRefreshLoad superRefreshLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_literature);
        loadView();
        back.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.search);
        drawable.setBounds(0, 0, DisplayUtil.getInstance().dip2px(18), DisplayUtil.getInstance().dip2px(18));
        searchEt.setCompoundDrawables(drawable, null, null, null);
        drawable.setCallback(null);
        // Inflated without a parent, then handed to the adapter as a list header, so its views are
        // found on the header rather than by loadView.
        View header = getLayoutInflater().inflate(R.layout.header_literature, null);
        FlowLayout flowLayout = (FlowLayout) header.findViewById(R.id.search_hot_key);
        TextView zhiwangSearchTv = (TextView) header.findViewById(R.id.zhiwang_search_tv);
        TextView wanfangSearchTv = (TextView) header.findViewById(R.id.wanfang_search_tv);
        TextView localSearchTv = (TextView) header.findViewById(R.id.local_search_tv);
        // The header buttons share this activity's onClick with the cancel button.
        wanfangSearchTv.setOnClickListener(this);
        zhiwangSearchTv.setOnClickListener(this);
        localSearchTv.setOnClickListener(this);
        showLoading();
        Requester.getHotKey(new HttpCallBack<HotKeyListBean>() {
            @Override
            public void onSucceed(HotKeyListBean bean) {
                List<String> list = new ArrayList<>();
                for (HotKeyBean hotKeyBean : bean.getData()) {
                    list.add(hotKeyBean.getWords());
                }
                // Only fills the field; this screen has no text watcher, so nothing is searched
                // until a header button is tapped.
                flowLayout.setFlowLayout(list, str -> {
                    searchEt.setText(str);
                    searchEt.setSelection(searchEt.getText().toString().length());
                });
            }

            @Override
            protected void onComplete(boolean success) {
                dismissLoading();
            }
        });
        // Only the refresh view is removed; the load-more view is left as the layout configures
        // it.
        superRefreshLoad.setRefreshView(null);
        ArticleAdapter adapter = new ArticleAdapter(this, 1, 1);
        adapter.addViewHeader(header);
        adapter.setOnItemClickListener((v, bean) -> {
            // An article needs a non-empty file path; without one only a toast shows and no
            // request is sent.
            if (bean.getFile() == null || bean.getFile().isEmpty()) {
                showWarmToast("缺少file参数");
            } else {
                showLoading();
                Requester.readArticle(bean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                    @Override
                    protected void onComplete(boolean success) {
                        dismissLoading();
                        // The file extra is Constants.IMAGE_HOST with the article's file path
                        // appended; title and id are passed along.
                        startActivity(new Intent(SearchLiteratureActivity.this, PDFWebActivity.class)
                                .putExtra("file", Constants.IMAGE_HOST + bean.getFile())
                                .putExtra("title", bean.getTitle())
                                .putExtra("id", bean.getId()));
                    }
                });
            }

        });
        superRefreshLoad.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.zhiwang_search_tv:
                // Each of the three search buttons rejects an empty keyword with the same toast
                // and returns before starting any activity.
                if (searchEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入关键词");
                    return;
                }
                // The zhiwang and wanfang buttons differ only in the flag sent to PDFWebActivity,
                // 0 or 1, alongside the keyword.
                startActivity(new Intent(SearchLiteratureActivity.this, PDFWebActivity.class)
                        .putExtra("flag", 0)
                        .putExtra("key", searchEt.getText().toString()));
                break;
            case R.id.wanfang_search_tv:
                if (searchEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入关键词");
                    return;
                }
                startActivity(new Intent(SearchLiteratureActivity.this, PDFWebActivity.class)
                        .putExtra("flag", 1)
                        .putExtra("key", searchEt.getText().toString()));
                break;
            case R.id.local_search_tv:
                if (searchEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入关键词");
                    return;
                }
                // The local search passes only the keyword, with no flag, to
                // ArticleSearchActivity.
                startActivity(new Intent(SearchLiteratureActivity.this, ArticleSearchActivity.class)
                        .putExtra("key", searchEt.getText().toString()));
                break;
            default:
                break;
        }
    }
}
