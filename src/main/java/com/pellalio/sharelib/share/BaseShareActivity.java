/*
 * Gives share screens one place to send a web link to WeChat, QQ and Weibo. onCreate builds one
 * client per platform from the app id constants, so the share methods work only after onCreate has
 * run. The WeChat path loads the thumbnail asynchronously with Glide and then sends either the
 * loaded image or a bundled drawable; the QQ path passes the image URL itself; the Weibo path is
 * left to subclasses, which get weiboShareAPI.
 */
package com.pellalio.sharelib.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.sharelib.R;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 分享的基类: shares a link to WeChat (friends or moments), QQ and Weibo.
 */
public abstract class BaseShareActivity extends BaseActivity {
    /**
     * Ids of the app on the share platforms.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    // WeChat thumbnails are small squares.
    private static final int THUMB_SIZE = 150;

    /**
     * Both clients stay null until onCreate runs.
     */
    private IWXAPI wxApi;
    private Tencent tencent;
    protected IWeiboShareAPI weiboShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the WeChat client for WX_APP_ID with signature checking on, then registers that
        // id with it.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
        tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_KEY);
    }

    /**
     * 分享网页到微信, to moments when timeline is true, else to a friend. The image is the
     * thumbnail; without one (e.g. an empty url) the share uses R.drawable.query.
     */
    public void shareUrlToWeixin(final String title, final String summary, String imageUrl, final String url, final boolean timeline) {
        // Glide loads and centre-crops the image to THUMB_SIZE by THUMB_SIZE px; whichever
        // callback below runs sends the message, so a failed load still shares.
        Glide.with(this).asBitmap().load(imageUrl).apply(RequestOptions.centerCropTransform()).into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                sendToWeixin(title, summary, resource, url, timeline);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                sendToWeixin(title, summary, BitmapFactory.decodeResource(getResources(), R.drawable.query), url, timeline);
            }
        });
    }

    private void sendToWeixin(String title, String summary, Bitmap thumb, String url, boolean timeline) {
        // The link is the message's media object; title and description go with it.
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = summary;
        // decodeResource may return null, and then the message goes without a thumbnail.
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction 唯一标识一个请求
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Only a false return from sendReq shows the warning toast.
        if (!wxApi.sendReq(req)) {
            showWarmToast("分享失败");
        }
    }

    /**
     * 分享网页到QQ好友.
     */
    public void shareToQq(String title, String summary, String imageUrl, String url) {
        // The image goes to QQ as its URL, not as a loaded bitmap as on the WeChat path.
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        tencent.shareToQQ(this, params);
    }

    /**
     * 分享网页到微博 through weiboShareAPI.
     */
    public abstract void shareToWeibo(String title, String summary, String imageUrl, String url);
}
