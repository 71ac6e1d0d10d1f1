/*
 * Shows a course's H5 page: the course passed as the "courseBean" extra supplies the title and id,
 * the id goes to Requester.getCourseDetails, and the returned src is loaded into a WebView that
 * keeps every link inside itself. A loading indicator is shown before the request. It is dismissed
 * when the request completes, and again when a page finishes or fails. Back first walks the
 * WebView history. The share icon opens a dialog whose choice sends a course link of type 3 to
 * Weixin (with false or true as the last argument), QQ or Weibo.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.CourseBean;
import com.bellarex.supersound.bean.CourseDetailsBean;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.sharelib.share.ShareActivity;

import java.util.Locale;

/**
 * 展示H5页面的
 */
public class WebActivity extends ShareActivity {

    @id(R.id.web_view)
    private WebView webView;

    @id(R.id.iv_back)
    private ImageView back;

    @id(R.id.iv_title)
    private TextView title;

    @id(R.id.iv_share)
    private ImageView share;


    /**
     * Set once from the intent in onCreate, which finishes the activity when it is null, so the
     * share handlers can read it.
     */
    private CourseBean courseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loadView();

        back.setOnClickListener(this);
        share.setOnClickListener(this);

        share.setVisibility(View.VISIBLE);

        // Null when the extra is absent; the activity then shows a warning toast and finishes
        // before any WebView setup or request is made.
        courseBean =  (CourseBean) getIntent().getSerializableExtra("courseBean");
        if (courseBean == null){
            showWarmToast("缺少参数");
            finish();
            return;
        }

        title.setText(courseBean.getTitle());

        webView.setWebChromeClient(new WebChromeClient());
        // Each link the page follows is loaded again in this same WebView, and returning true
        // marks it handled. Both the finish and the error callbacks dismiss the loading indicator.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
        // Wide viewport lets the page's own viewport settings size it; JavaScript and DOM storage
        // are enabled for the H5 content.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        showLoading();
        // Only a successful details response loads a page. onComplete dismisses loading on success
        // or failure, so a failed request leaves the WebView empty.
        Requester.getCourseDetails(courseBean.getId(), new HttpCallBack<CourseDetailsBean>() {
            @Override
            public void onSucceed(CourseDetailsBean courseDetailsBean) {
                webView.loadUrl(courseDetailsBean.getSrc());
            }

            @Override
            protected void onComplete(boolean isSuccess) {
                dismissLoading();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page in the web history before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy(); nothing uses the WebView afterwards.
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Flags 0 to 3 from the dialog pick the target, and any other flag does nothing.
                // The nickname is looked up and URL-encoded on every choice before it goes into
                // the link.
                DialogUtils.getInstance().getShareDialog(this, new DialogUtils.ShareCallBack() {
                    @Override
                    public void onShareCallBack(int flag) {
                        String nickname = urlEncode(UserConfig.getUserInfo().getUser().getNickname());
                        switch (flag) {
                            case 0:
                                // Course shares use type 3. With id "42" and nickname "Amy Li" the
                                // link ends "?type=3&id=42&nickname=Amy+Li".
                                shareUrlToWeixin(courseBean.getTitle(), courseBean.getContent(), Constants.IMAGE_HOST+courseBean.getCover(), String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 3, courseBean.getId(), nickname), false);
                                break;
                            case 1:
                                // Same title, description, cover and link as flag 0, passed with
                                // true as the final argument.
                                shareUrlToWeixin(courseBean.getTitle(), courseBean.getContent(), Constants.IMAGE_HOST+courseBean.getCover(), String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 3, courseBean.getId(), nickname), true);
                                break;
                            case 2:
                                shareToQq(courseBean.getTitle(), courseBean.getContent(), Constants.IMAGE_HOST+courseBean.getCover(), String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 3, courseBean.getId(), nickname));
                                break;
                            case 3:

                                shareToWeibo(courseBean.getTitle(), courseBean.getContent(), Constants.IMAGE_HOST+courseBean.getCover(), String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 3, courseBean.getId(), nickname));
                                break;

                        }
                    }
                }).show();

                break;
        }

    }

}
