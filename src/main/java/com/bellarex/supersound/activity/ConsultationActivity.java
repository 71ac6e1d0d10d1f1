/*
 * Lists articles filtered by a category chosen from a one-tab drop-down. onCreate fetches the
 * categories and builds a label list: "全部资讯" (all news) first, then each category name. It also
 * inserts a blank ArticleBean at index 0 of the data, so labels and data line up by position.
 * initView builds the drop-down list, the refresh view and the adapter. Picking a category goes
 * through resetList, which sets the adapter's category id and triggers a refresh.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.Consultation2Adapter;
import com.bellarex.supersound.adapter.ListDropDownAdapter;
import com.bellarex.supersound.bean.ArticleBean;
import com.bellarex.supersound.bean.ArticleListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.DropDownMenu2;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsultationActivity extends BaseActivity {
    /**
     * Single tab title. initView overwrites it with the first label before handing it to the
     * drop-down menu.
     */
    private String[] headers = {"全部资讯"};
    private ListDropDownAdapter cateDropDownAdapter;
    private Consultation2Adapter consultationAdapter;

    @BaseActivity.id(R.id.back)
    private ImageView back;
    @BaseActivity.id(R.id.drop_menu)
    public DropDownMenu2 dropDownMenu;
    /**
     * setDropDownMenu pairs headers with these popup views by order. One tab means exactly one
     * popup, the category list.
     */
    private List<View> popupViews = new ArrayList<>();

    private SuperRefreshLoad superRefreshLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation);
        loadView();
        back.setOnClickListener(this);

        showLoading();

        Requester.getArticlesCate(new HttpCallBack<ArticleListBean>() {
            @Override
            public void onSucceed(ArticleListBean bean) {
                List<String> list = new ArrayList<>();
                list.add("全部资讯");

                for (ArticleBean articleBean : bean.getData()) {
                    list.add(articleBean.getName());
                }
                // Keeps positions aligned. For categories [A, B], the labels are ["全部资讯", A, B]
                // and the data is [blank, A, B], so a tap at position 2 maps to B in both.
                bean.getData().add(0, new ArticleBean());
                initView(list, bean);
            }

            @Override
            protected void onComplete(boolean success) {
                super.onComplete(success);
                dismissLoading();
            }
        });
    }

    private void initView(List<String> list, ArticleListBean bean) {
        cateDropDownAdapter = new ListDropDownAdapter(this, list);
        ListView cateView = new ListView(this);
        cateView.setDividerHeight(0);
        cateView.setAdapter(cateDropDownAdapter);
        popupViews.add(cateView);
        cateView.setOnItemClickListener((parent, view, position, id) -> {
            cateDropDownAdapter.setCheckItem(position);
            dropDownMenu.setTabText(list.get(position));
            dropDownMenu.closeMenu();
            // Position 0 is the blank placeholder, which has no id. It maps to "0", the same
            // category id the adapter is created with, so re-picking the first label returns to
            // the starting list.
            resetList(position == 0 ? "0" : bean.getData().get(position).getId());
        });

        superRefreshLoad = new SuperRefreshLoad(this);
        superRefreshLoad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        superRefreshLoad.setBackgroundColor(Color.WHITE);
        // The list always holds at least the "全部资讯" entry added in onCreate, so this branch runs
        // on every call from there.
        if (list.size() > 0) {
            headers[0] = list.get(0);
        }

        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, superRefreshLoad);
        // Starts on category id "0", which matches the first label shown as the tab text.
        consultationAdapter = new Consultation2Adapter(this, 0, "0");
        superRefreshLoad.setAdapter(consultationAdapter);

        // A tapped article opens WebArticleActivity with the clicked bean passed as the "article"
        // extra.
        consultationAdapter.setOnItemClickListener((view, articleBean) -> startActivity(new Intent(ConsultationActivity.this, WebArticleActivity.class).putExtra("article", articleBean)));
    }

    /**
     * The new category id must be set before onRefresh, so the reload queries the chosen category.
     */
    private void resetList(String cateId) {
        consultationAdapter.setCateId(cateId);
        consultationAdapter.onRefresh(superRefreshLoad, superRefreshLoad.getRefreshView());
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
