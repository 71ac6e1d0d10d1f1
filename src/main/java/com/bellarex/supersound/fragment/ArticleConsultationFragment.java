package com.bellarex.supersound.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellarex.supersound.activity.WebArticleActivity;
import com.bellarex.supersound.adapter.MyConsultationAdapter;
import com.bellarex.supersound.bean.MyArticleBean;
import com.pellalio.baselib.base.BaseFragment;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class ArticleConsultationFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code; the background -1 is opaque white.
        SuperRefreshLoad superRefreshLoad = new SuperRefreshLoad(getContext());
        superRefreshLoad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        superRefreshLoad.setBackgroundColor(Color.WHITE);
        // A new adapter is created each time the view is recreated, and the click listener is
        // attached to it.
        MyConsultationAdapter adapter = new MyConsultationAdapter(getContext());
        superRefreshLoad.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyConsultationAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MyArticleBean bean) {
                startActivity(new Intent(getContext(), WebArticleActivity.class).putExtra("article", bean.getArticle()));
            }
        });

        return superRefreshLoad;
    }
}
