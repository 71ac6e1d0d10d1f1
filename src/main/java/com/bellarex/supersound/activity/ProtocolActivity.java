/*
 * Shows the user agreement or the privacy policy, in one of two modes chosen by intent extras.
 * With "protocol" set to 1, a WebView loads the privacy page; otherwise the agreement text is
 * fetched and rendered as rich text. With "behavior" set to 1 the screen is only for reading;
 * otherwise the user must tap agree, which reports to the server and closes the screen, or reject,
 * which clears the request token and restarts at login.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.HttpHelper;
import com.zzhoujay.richtext.RichText;

public class ProtocolActivity extends BaseActivity {

	@id(R.id.agree_btn)
	private Button agreeBtn;
	@id(R.id.right_text_tv)
	private TextView rightTv;
	@id(R.id.tv_title)
	private TextView titleTv;
	@id(R.id.iv_back)
	private ImageView back;
	@id(R.id.protocol_tv)
	private TextView protocolTv;
	
	private final String url = "http://f.app-host.example/protocol/privacy";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		loadView();
		// Back is hidden by default so that, unless "behavior" is 1, agree and reject are the only
		// ways out.
		back.setVisibility(View.GONE);
		agreeBtn.setOnClickListener(this);
		rightTv.setOnClickListener(this);
		titleTv.setText("用户协议");
		rightTv.setText("拒绝");
		if(getIntent().getIntExtra("behavior",0)==1){
			back.setVisibility(View.VISIBLE);
			agreeBtn.setVisibility(View.GONE);
			rightTv.setVisibility(View.GONE);
			back.setOnClickListener(this);
		}
		if (getIntent().getIntExtra("protocol",0) == 1){
			WebView webView = (WebView)findViewById(R.id.web_view);
			titleTv.setText("隐私政策");
			webView.setVisibility(View.VISIBLE);
			// The web page replaces the scrolling text container, so only one of the two views is
			// ever shown.
			findViewById(R.id.bar_scroll).setVisibility(View.GONE);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			webSettings.setDefaultTextEncodingName("UTF-8");
			webSettings.setBlockNetworkImage(false);
			webSettings.setAllowFileAccess(true);
			webSettings.setDomStorageEnabled(true);
			// setMixedContentMode exists only from API 21, hence the version check.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link here and returning true keeps followed links inside this
					// WebView.
					view.loadUrl(url);
					return true;
				}
			});
			// The relative path in url is turned into a full address by HttpHelper.hostUrl before
			// loading.
			webView.loadUrl(HttpHelper.hostUrl(this.url));
		}else{
			showLoading();
			Requester.getProtocol(new HttpCallBack<DefaultStringBean>() {
				@Override
				public void onSucceed(DefaultStringBean bean) {
					// Server content is converted by RichText rather than shown as plain text, so
					// its markup renders in the TextView.
					RichText.from(bean.getContent()).into(protocolTv);
				}

				@Override
				protected void onComplete(boolean success) {
					dismissLoading();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Without behavior 1 the back key does nothing, so the agreement screen can't be skipped.
		if (getIntent().getIntExtra("behavior",0)==1){
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.agree_btn:
				showLoading();
				Requester.agreeProtocol(new HttpCallBack<DefaultBooleanBean>() {
					@Override
					public void onSucceed(DefaultBooleanBean bean) {
						// The screen closes only when the server accepts; onComplete hides the
						// loading indicator either way, so a failed request leaves the user here
						// to try again.
						finish();
					}

					@Override
					protected void onComplete(boolean success) {
						dismissLoading();
					}
				});
				break;
			case R.id.right_text_tv:
				// Clearing the token before restarting means login starts without a session, and
				// the two flags discard every activity in the task so back can't return here.
				UserConfig.setRequestToken("");
				startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				break;
			case R.id.iv_back:
				finish();
			default:break;
		}
	}
}
