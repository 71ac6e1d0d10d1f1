/*
 * Loads the "link" extra in a WebView with JavaScript and DOM storage on, and sets the title from
 * each page that finishes loading. The back button steps through the WebView's history before
 * closing the screen.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.pellalio.baselib.base.BaseActivity;

/**
 * Shows the page of a banner or a link (extra "link") in a WebView; links inside the page stay here.
 */
public class WebViewActivity extends BaseActivity {

    @id(R.id.web_view)
    private WebView webView;

    @id(R.id.iv_back)
    private ImageView back;

    @id(R.id.iv_title)
    private TextView title;

    @id(R.id.iv_share)
    private View share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loadView();
        // The share button of the shared title bar is not used on this screen.
        share.setVisibility(View.GONE);
        back.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient makes page links load in this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, including pages reached by going back, so the
                // title follows the page being shown.
                title.setText(view.getTitle());
            }
        });
        String link = getIntent().getStringExtra("link");
        // Without a link the screen stays open with a blank page; back still closes it.
        if (link == null || link.isEmpty()) {
            showWarmToast("缺少参数");
            return;
        }
        webView.loadUrl(link);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }
}
