/*
 * Lists articles with an ArticleAdapter inside a SuperRefreshLoad and offers a keyword box.
 * Tapping an article records the read through Requester.readArticle, then opens PDFWebActivity
 * with the article's file URL, title, cover and id. A non-empty keyword is forwarded to
 * ArticleSearchActivity under its KEY extra.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.ArticleAdapter;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class ArticleActivity extends BaseActivity {

    @id(R.id.back)
    private ImageView back;
    @id(R.id.super_item_load)
    private SuperRefreshLoad superRefreshLoad;

    @id(R.id.search_et)
    EditText edtSearch;

    @id(R.id.tv_search)
    TextView tvSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        loadView();
        back.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        // The adapter is built with the same arguments (1, 0) as in ArticleSearchActivity, so both
        // screens show the same kind of list.
        ArticleAdapter adapter = new ArticleAdapter(this, 1, 0);
        superRefreshLoad.setAdapter(adapter);
        adapter.setOnItemClickListener((pos, bean) -> {
            // An article without a file path cannot be opened, so it is rejected before any
            // request is made.
            if (bean.getFile() == null || bean.getFile().isEmpty()) {
                showWarmToast("缺少file参数");
                return;
            }
            showLoading();
            Requester.readArticle(bean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                @Override
                protected void onComplete(boolean success) {
                    dismissLoading();
                    // The viewer URL is Constants.IMAGE_HOST joined directly to the relative file
                    // path, so any separator must already be part of one of the two strings.
                    startActivity(new Intent(ArticleActivity.this, PDFWebActivity.class)
                            .putExtra("file", Constants.IMAGE_HOST + bean.getFile()).putExtra("title", bean.getTitle()).putExtra("cover", bean.getCover())
                            .putExtra("id", bean.getId()));
                }
            });
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_search:
                // Only an exactly empty field is rejected. A keyword made only of spaces is still
                // forwarded.
                if ("".equals(edtSearch.getText().toString())) {
                    ToastUtil.getInstance().showWarmToast("请输入关键词!");
                } else {
                    startActivity(new Intent(this, ArticleSearchActivity.class).putExtra(ArticleSearchActivity.KEY, edtSearch.getText().toString()));

                }
                break;
        }
    }
}
