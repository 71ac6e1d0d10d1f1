/*
 * Shares a link to Weibo after trying to load a picture for it. shareToWeibo shows a progress
 * dialog and asks Glide for the image at 200 by 200 pixels. On success or on failure, it builds a
 * multi-message with a webpage object, a text object and, only when the image loaded, an image
 * object. It then hands the message to the weiboShareAPI of the base class. urlEncode helps
 * subclasses build query strings.
 */
package com.pellalio.sharelib.share;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pellalio.baselib.util.bitmap.BitmapUtil;
import com.pellalio.sharelib.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class ShareActivity extends BaseShareActivity{
    /** A value as it goes into a share or search link's query: its text, URL-encoded as UTF-8. */
    protected static String urlEncode(Object value) {
        // String.valueOf turns null into the text "null", so a null value is encoded as that word.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return text;
        }
    }

    @Override
    public void shareToWeibo(final String title, final String summary,String imageUrl, final String srcUrl) {
        // The dialog is cancelled in share(), which runs from both Glide outcomes.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("请稍后...");
        pd.show();
        Glide.with(this)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load still shares, just without an image.
                        share(null);
                        // Returning false lets Glide go on with its normal handling of the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        share(BitmapUtil.drawableToBitmap(resource));
                        return false;
                    }

                    private void share(Bitmap bitmap) {
                        pd.cancel();
                        // 初始化微博的分享消息
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                        // 1. 初始化从第三方到微博的消息请求
                        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

                        // 3. 初始化网页消息对象
                        WebpageObject mediaObject = new WebpageObject();
                        mediaObject.identify = Utility.generateGUID();
                        // A space is put in front of the summary, and a null summary becomes "
                        // null". The same text then fills the default text, the description and
                        // the title.
                        String content =" "+summary;
                        mediaObject.defaultText = content;
                        mediaObject.description = content;
                        mediaObject.title = content;
                        mediaObject.actionUrl = srcUrl;
                        // The thumbnail always comes from a fixed drawable, not from the loaded
                        // image.
                        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.query));

                        TextObject textObject = new TextObject();
                        // Joining with "" turns a null title into the text "null".
                        textObject.text = "" + title;

                        if (bitmap != null) {
                            ImageObject imageObject = new ImageObject();
                            imageObject.setImageObject(bitmap);
                            weiboMessage.imageObject = imageObject;
                        }


                        weiboMessage.mediaObject = mediaObject;
                        weiboMessage.textObject = textObject;

                        // 用transaction唯一标识一个请求
                        request.transaction = String.valueOf(System.currentTimeMillis());
                        request.multiMessage = weiboMessage;

                        request.packageName = getPackageName();
                        // ShareActivity.this is passed because, inside the listener, this refers
                        // to the listener.
                        weiboShareAPI.sendRequest(ShareActivity.this, request);
                    }
                })
        .into(200, 200);
    }
}
