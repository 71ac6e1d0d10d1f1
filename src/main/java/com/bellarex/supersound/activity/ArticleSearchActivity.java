/*
 * Shows search results for the keyword passed in the KEY extra, using the same list adapter and
 * item-click flow as ArticleActivity. The keyword is given to the adapter through setTitle before
 * the adapter is attached to the list.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.ArticleAdapter;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class ArticleSearchActivity extends BaseActivity {
    /**
     * The extra name that ArticleActivity uses to pass the search keyword to this screen.
     */
    public static final String KEY = "key";
    @id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;
    @id(R.id.superRefresh)
    private SuperRefreshLoad superRefreshLoad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_list);
        loadView();
        back.setOnClickListener(this);
        title.setText("搜索结果");


        ArticleAdapter adapter = new ArticleAdapter(this, 1, 0);
        // The keyword is set before setAdapter, so the adapter already has it when the list is
        // attached. If the extra is absent, setTitle receives null.
        adapter.setTitle(getIntent().getStringExtra(KEY));
        superRefreshLoad.setAdapter(adapter);
        adapter.setOnItemClickListener((pos, bean) -> {
            // Articles without a file path are rejected with a toast, as on the article list
            // screen.
            if (bean.getFile() == null || bean.getFile().isEmpty()) {
                showWarmToast("缺少file参数");
                return;
            }
            showLoading();
            Requester.readArticle(bean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                @Override
                protected void onComplete(boolean success) {
                    dismissLoading();
                    startActivity(new Intent(ArticleSearchActivity.this, PDFWebActivity.class)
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
        }
    }
}
