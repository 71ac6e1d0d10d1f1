/*
 * Shows the guest introduction of the current live course by rendering the HTML content of the
 * shared CurLiveInfo.courseDetailsBean into a WebView. Nothing is loaded if that bean is null when
 * the view is created.
 */
package com.bellarex.supersound.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.CurLiveInfo;
import com.pellalio.baselib.base.BaseFragment;

/**
 * 直播间嘉宾简介
 */
public class GuestDetailsFragment extends BaseFragment {
    @id(R.id.guest_web)
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest, container, false);
        // Binds the @id field webView, which initWebView needs.
        loadView(view);
        if (CurLiveInfo.courseDetailsBean != null) {
            initWebView(CurLiveInfo.courseDetailsBean.getContent());
        }
        return view;
    }

    private void initWebView(String content) {
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Mixed content mode exists only from API 21 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //加载数据
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
}
