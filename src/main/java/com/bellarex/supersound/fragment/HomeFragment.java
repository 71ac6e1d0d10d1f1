/*
 * Builds the home tab: a search field and a scan icon on top, and a refreshable list whose header
 * holds a banner and four shortcut entries. onCreateView inflates the layout and binds the
 * annotated views through loadView. It routes every clickable view's taps to this fragment, sets
 * up the banner's image loading and tap handling, then hands the banner and header to the list
 * adapter before attaching it. Every tap ends in onClick or in a banner or list callback, each of
 * which either starts another activity or shows a warning toast.
 */
package com.bellarex.supersound.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.ArticleActivity;
import com.bellarex.supersound.activity.ConsultationActivity;
import com.bellarex.supersound.activity.GuideActivity;
import com.bellarex.supersound.activity.ScanActivity;
import com.bellarex.supersound.activity.SearchActivity;
import com.bellarex.supersound.activity.SearchLiteratureActivity;
import com.bellarex.supersound.activity.WebArticleActivity;
import com.bellarex.supersound.activity.WebViewActivity;
import com.bellarex.supersound.adapter.HotConsultationAdapter;
import com.bellarex.supersound.bean.BannerBean;
import com.bellarex.supersound.bean.MyArticleBean;
import com.pellalio.baselib.base.BaseFragment;
import com.pellalio.baselib.util.DisplayUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;

public class HomeFragment extends BaseFragment {

    /**
     * Taps on this field go to onClick, which opens the search screen.
     */
    @id(R.id.search_et)
    private EditText searchEt;

    @id(R.id.scan_iv)
    private ImageView scan;

    @id(R.id.home_refresh_load)
    private SuperRefreshLoad superRefreshLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The annotated fields are used only after loadView has received the inflated view.
        loadView(view);
        scan.setOnClickListener(this);
        searchEt.setOnClickListener(this);


        //搜索框图标
        Drawable drawable = getResources().getDrawable(R.drawable.search);
        // Bounds must be set explicitly because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws nothing without them; 18 dp is converted to pixels
        // for the screen density.
        drawable.setBounds(0, 0, DisplayUtil.getInstance().dip2px(18f), DisplayUtil.getInstance().dip2px(18f));
        searchEt.setCompoundDrawables(drawable, null, null, null);

        // The header is inflated separately from the fragment layout, so its banner and shortcut
        // views are looked up here rather than bound by loadView.
        View headerView = inflater.inflate(R.layout.header_home, null);
        BGABanner bgaBanner = headerView.findViewById(R.id.banner_guide_content);
        LinearLayout consultation_ll = headerView.findViewById(R.id.consultation_ll);
        LinearLayout article_ll = headerView.findViewById(R.id.article_ll);
        LinearLayout literature_ll = headerView.findViewById(R.id.literature_ll);
        LinearLayout guide_ll = headerView.findViewById(R.id.guide_ll);


        consultation_ll.setOnClickListener(this);
        article_ll.setOnClickListener(this);
        literature_ll.setOnClickListener(this);
        guide_ll.setOnClickListener(this);

        //轮播图
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, BannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerBean model, int position) {
                // Each banner page loads its model's cover image into that page's ImageView.
                GlideUtil.showImage(getContext(), model.getCover(), itemView);
            }
        });

        bgaBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                BannerBean bannerBean = (BannerBean) model;
                // Type 0 opens a plain web link and any other type is treated as an article;
                // either branch shows a warning instead of navigating when its payload is empty or
                // null.
                if (bannerBean.getType() == 0) {
                    if (bannerBean.getLink().isEmpty()) {
                        ToastUtil.getInstance().showWarmToast("参数为空");
                    } else {
                        startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("link", bannerBean.getLink()));
                    }
                } else {
                    if (bannerBean.getArticle() != null) {
                        startActivity(new Intent(getContext(), WebArticleActivity.class).putExtra("article", bannerBean.getArticle()));
                    } else {
                        ToastUtil.getInstance().showWarmToast("参数为空");
                    }
                }
            }
        });

        //创建适配器
        HotConsultationAdapter hotArticleAdapter = new HotConsultationAdapter(getContext(), 1);
        // The adapter receives the banner and the header view built above before it is attached to
        // the list.
        hotArticleAdapter.setBgaBanner(bgaBanner);
        hotArticleAdapter.addViewHeader(headerView);
        hotArticleAdapter.setOnItemClickListener(new HotConsultationAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MyArticleBean myArticleBean) {
                // List items open the same article screen, with the same "article" extra key, as
                // non-zero banner types.
                startActivity(new Intent(getContext(), WebArticleActivity.class).putExtra("article", myArticleBean.getArticle()));
            }
        });

        //设置适配器
        superRefreshLoad.setAdapter(hotArticleAdapter);

        return view;
    }


    @Override
    public void onClick(View v) {
        // Each listed id starts one activity with no extras; any other id does nothing.
        switch (v.getId()) {
            case R.id.scan_iv://扫一扫
                startActivity(new Intent(getActivity(), ScanActivity.class));
                break;
            case R.id.search_et://搜索
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.consultation_ll://最新资讯
                startActivity(new Intent(getActivity(), ConsultationActivity.class));
                break;
            case R.id.article_ll://SO权威
                startActivity(new Intent(getActivity(), ArticleActivity.class));
                break;
            case R.id.literature_ll://文献
                startActivity(new Intent(getActivity(), SearchLiteratureActivity.class));
                break;
            case R.id.guide_ll://指南
                startActivity(new Intent(getActivity(), GuideActivity.class));
                break;
        }
    }
}
