/*
 * Shows a document for the caller's intent and lets the user share a link to it. The int extra
 * "flag" picks the source: 0 and 1 load a search page for the encoded "key" in the WebView, 2 and
 * 3 load the "url" extra only if it is http or https, and any other value, including a missing
 * flag, downloads the "file" extra and opens it in the PDF viewer. The share button builds a share
 * link from the same intent extras plus the path and isFile state recorded here in onCreate.
 */
package com.bellarex.supersound.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.DialogUtils;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.sharelib.share.ShareActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.Locale;

public class PDFWebActivity extends ShareActivity {

    @id(R.id.article_web)
    private WebView webView;

    @id(R.id.pdfView)
    private PDFView pdfView;

    @id(R.id.iv_share)
    private ImageView share;

    @id(R.id.iv_back)
    private ImageView back;

    @id(R.id.tv_title)
    private TextView  title;

    /**
     * Set to true only by the download branch of onCreate; the share dialog reads it to choose
     * link type 9 and to use path as the shared id.
     */
    private boolean isFile=false;
    /**
     * The raw "file" extra, kept in a field because the download's completed callback and the
     * share dialog both read it after onCreate has returned.
     */
    private String path=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the document is open, so reading a long page doesn't let the
        // screen time out.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pdf);
        loadView();
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        // The loading indicator is dismissed by onPageFinished or onReceivedError for web pages,
        // and by the download's completed or error callback for files.
        showLoading();
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every followed link inside this
                // WebView, under this same client.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                dismissLoading();
            }
        });
        WebSettings webSettings=webView.getSettings();
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        share.setVisibility(View.VISIBLE);

        // A missing "flag" extra yields -1, which falls to the default branch and is handled as a
        // file download.
        int flag = getIntent().getIntExtra("flag",-1);
        String key = urlEncode(getIntent().getStringExtra("key"));

        switch (flag){
            case 0:
                pdfView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl("http://wap.cnki.net/touch/web/Article/Search?kw="+key);
                break;
            case 1:
                pdfView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl("http://s.wanfangdata.com.cn/Paper.aspx?q="+key);
                break;
            // Cases 2 and 3 behave the same here; they differ only in the share link type chosen
            // later.
            case 2:
            case 3:
                String url = getIntent().getStringExtra("url");
                if(url!=null && isWebUrl(url)){
                    pdfView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url);
                }else{
                    showWarmToast( "缺少参数");
                    finish();
                }
                break;
            default:
                path = getIntent().getStringExtra("file");
                isFile = true;
                // A null path, or one equal to IMAGE_HOST with nothing after it, is treated as no
                // file at all.
                if (null == path|| Constants.IMAGE_HOST.equals(path)){
                    showWarmToast( "找不到文件");
                    finish();
                }else{
                    // The local file name drops the first IMAGE_HOST.length()+3 characters and the
                    // last 4 of path; with a 20-character host and a 50-character path it keeps
                    // characters 23 to 45. The path must be at least IMAGE_HOST.length()+7
                    // characters long, or subSequence throws.
                    Log.e("url",Constants.SAVE_PDF_PATH+path.subSequence(Constants.IMAGE_HOST.length()+3,path.length()-4)+"\n"+path);
                    // Uri.encode leaves the characters in its second argument untouched, so
                    // slashes, the colon, query separators and existing % escapes survive while
                    // spaces and non-ASCII characters are percent-encoded.
                    FileDownloader.getImpl().create(Uri.encode(path,"-![.:/,%?&=]"))
                            .setPath(Constants.SAVE_PDF_PATH+ path.subSequence(Constants.IMAGE_HOST.length()+3,path.length()-4))
                            .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // The file path below repeats the expression given to setPath, so both
                            // must change together or the viewer opens a file that was never
                            // written.
                            dismissLoading();
                            title.setText(getIntent().getStringExtra("title"));
                            pdfView.fromFile(new File(Constants.SAVE_PDF_PATH + path.subSequence(Constants.IMAGE_HOST.length()+3,path.length()-4)))
                                    .defaultPage(0)
                                    .enableAnnotationRendering(true)
                                    .scrollHandle(new DefaultScrollHandle(PDFWebActivity.this))
                                    .spacing(10)
                                    .load();
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // On failure the activity stays open with an empty viewer; only a
                            // toast and a log line report it.
                            showWarmToast( "文件打开失败");
                            Log.e("download",e.toString());
                            dismissLoading();
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {

                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                        }
                    }).start();
                }
                break;
        }
    }

    private static boolean isWebUrl(String url){
        // Uri.parse gives a null scheme for a string with no scheme, and equalsIgnoreCase then
        // returns false, so such URLs are rejected; "HTTPS" passes because the comparison ignores
        // case.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Percent-encodes, as UTF-8, every character above 255 and keeps characters 0 to 255 as they
     * are. For example, U+00E9 stays one raw character, while U+4E2D becomes bytes E4 B8 AD and so
     * "%E4%B8%AD".
     */
    public static String toUtf8String(String s){
        StringBuffer sb =new StringBuffer();
        for (int i=0; i<s.length() ; i++){
            char c= s.charAt(i);
            // A char is unsigned, so c>=0 always holds and only the upper bound decides.
            if(c>=0 && c<=255){
                sb.append(c);
            }else{
                byte[] b;
                try {
                    b = Character.toString(c).getBytes("utf-8");
                }catch (Exception ex){
                    System.out.println(ex);
                    // If encoding throws, the character is dropped from the output instead of
                    // aborting the whole string.
                    b = new byte[0];
                }
                for(int j=0;j<b.length;j++){
                    int k = b[j];
                    // Java bytes are signed, so adding 256 maps, for example, -28 to 228, which
                    // prints as "E4". Every byte of a multi-byte UTF-8 sequence is at least 0x80,
                    // so each escape always has two hex digits.
                    if(k<0){
                        k+=256;
                    }
                    sb.append("%"+Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's own history first and leaves the activity only when there is no
        // earlier page.
        if(webView.canGoBack()) {
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the WebView after the activity's own teardown so it stops loading and
        // releases its resources.
        webView.destroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                DialogUtils.getInstance().getShareDialog(PDFWebActivity.this, new DialogUtils.ShareCallBack() {
                    @Override
                    public void onShareCallBack(int type) {
                        // An empty title can arise when the download has not completed or a web
                        // page never set one; the cases below substitute a default title for
                        // those.
                        String shareTitle = title.getText().toString();
                        String  cover ;
                        String  summary = null;
                        String  id;
                        int linkType;
                        cover = getIntent().getStringExtra("cover");
                        id=getIntent().getStringExtra("id");
                        boolean isTool = getIntent().getBooleanExtra("isTool",false);
                        // Priority order: the isTool extra gives type 6, then any non-empty "id"
                        // extra gives type 1, and only then does flag decide. For example, flag 1
                        // with no id and an empty title yields type 8, the key as both id and
                        // summary, and the default title.
                        if (isTool){
                            linkType=6;
                        }else if(id!=null&&!"".equals(id)){
                            linkType=1;
                        }else {
                            switch (getIntent().getIntExtra("flag", -1)){
                                case 0:
                                    linkType =7;
                                    summary = getIntent().getStringExtra("key");
                                    id=summary;
                                    shareTitle = "".equals(shareTitle)?"知网分享":shareTitle;
                                    break;
                                case 1:
                                    linkType =8;
                                    summary = getIntent().getStringExtra("key");
                                    id=summary;
                                    shareTitle = "".equals(shareTitle)?"万方分享":shareTitle;
                                    break;
                                default:
                                    if(isFile){
                                        linkType =9;
                                        shareTitle = "".equals(shareTitle)? "文章分享":shareTitle;
                                        id =path;
                                    }else{
                                        linkType =1;
                                    }
                                    break;
                            }
                        }
                        // Only flags 0 and 1 set a summary; every other case reuses the title as
                        // the summary.
                        if (summary == null){
                            summary=shareTitle;
                        }
                        String nickname = urlEncode(UserConfig.getUserInfo().getUser().getNickname());
                        // id is encoded only after the type-specific choice, so a key or file path
                        // used as id is encoded too.
                        id = urlEncode(id);

                        // Types 0 and 1 both go to shareUrlToWeixin and differ only in its final
                        // boolean; type 2 uses shareToQq, type 3 uses shareToWeibo, and any other
                        // value shares nothing.
                        switch (type){
                            case 0:
                                shareUrlToWeixin(shareTitle, summary, Constants.IMAGE_HOST+ cover, String.format(Locale.CHINA, "http://f.app-host.example/share/index?type=%d&id=%s&nickname=%s",linkType,id, nickname), false);
                                break;
                            case 1:
                                shareUrlToWeixin(shareTitle, summary, Constants.IMAGE_HOST+  cover, String.format(Locale.CHINA, "http://f.app-host.example/share/index?type=%d&id=%s&nickname=%s",linkType,id, nickname), true);
                                break;
                            case 2:
                                shareToQq(shareTitle, summary, Constants.IMAGE_HOST+  cover, String.format(Locale.CHINA, "http://f.app-host.example/share/index?type=%d&id=%s&nickname=%s",linkType,id, nickname));
                                break;
                            case 3:
                                shareToWeibo(shareTitle, summary, Constants.IMAGE_HOST+  cover, String.format(Locale.CHINA, "http://f.app-host.example/share/index?type=%d&id=%s&nickname=%s",linkType,id, nickname));
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
        }
    }
}
