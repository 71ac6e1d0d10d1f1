/*
 * Shows a web page from the launching intent in a WebView, with the screen kept on and a loading
 * indicator until the page finishes or fails. Only flag 3 with a "url" extra loads anything. A
 * full-screen button switches between portrait and full-screen landscape. Back first steps through
 * web history, then leaves landscape, and finishes only in portrait.
 */
package com.bellarex.supersound.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bellarex.supersound.R;
import com.pellalio.baselib.base.BaseActivity;

public class PDFActivity extends BaseActivity {

    @id(R.id.article_web)
    private WebView webView;

    @id(R.id.back)
    private ImageView back;

    @id(R.id.full_iv)
    private ImageView fullIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from sleeping while the document is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_pdf2);
        loadView();
        back.setOnClickListener(this);
        fullIv.setOnClickListener(this);
        // Shown before the page starts loading; onPageFinished or onReceivedError dismisses it.
        showLoading();

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView and true is returned, so navigation
                // stays inside the activity.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissLoading();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Lets the page's viewport settings control layout width.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The default is -1 when the extra is absent, and any flag other than 3 loads nothing.
        switch (getIntent().getIntExtra("flag", -1)) {
            case 3:
                // A missing url shows a toast and closes the activity.
                if (getIntent().getStringExtra("url") == null) {
                    showWarmToast("缺少参数");
                    finish();
                } else
                    webView.loadUrl(getIntent().getStringExtra("url"));
                break;
        }
    }

    private void changeOrientation() {
        // Portrait switches to landscape and adds full screen, and any other orientation goes back
        // to portrait without full screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is used up first. After that, portrait leaves the activity and landscape
        // only rotates back.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onBackPressed();
        } else {
            changeOrientation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the base class has run its own teardown.
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back icon follows the same orientation rule as the back key but skips web
                // history.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                } else {
                    changeOrientation();
                }
                break;
            case R.id.full_iv:
                changeOrientation();
                break;
        }
    }
}
