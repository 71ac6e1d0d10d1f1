/*
 * Shows an article's rich-text content with like, collect and share actions. The article arrives
 * either as an "article" extra or only as an "id" extra, and the id extra wins when both are set.
 * The details request replaces articleBean and id with the server's copy, then fills in content,
 * title, author, time and the like and collect states. When launched with only an id, clicks other
 * than back are ignored until that copy arrives. Collect and like each change state on the server
 * and update the screen only on success; RichText is cleared on destroy.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.ArticleBean;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.sharelib.share.ShareActivity;
import com.zzhoujay.richtext.RichText;

import java.util.Locale;

public class WebArticleActivity extends ShareActivity {
    @id(R.id.iv_back)
    private ImageView back;
    @id(R.id.article_rich_text)
    private TextView richText;
    @id(R.id.share_ll)
    private LinearLayout shareLl;

    /**
     * Starts as the "article" extra and is replaced by the details response. When launched with
     * only an id it stays null until that response, and the click guard depends on this.
     */
    private ArticleBean articleBean;
    /**
     * Starts as the "id" extra and is overwritten with the response's id on success; the share
     * link uses this value.
     */
    private String id;
    @id(R.id.article_zan_iv)
    private ImageView zanIv;
    @id(R.id.article_collect_ll)
    private LinearLayout collectLl;
    @id(R.id.article_collect_tv)
    private TextView collectTv;
    @id(R.id.article_collect_img)
    private ImageView collectImg;
    @id(R.id.iv_title)
    private TextView title;
    @id(R.id.article_auther_tv)
    private TextView auther;
    @id(R.id.article_time_tv)
    private TextView time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_article);
        loadView();

        back.setOnClickListener(this);
        collectLl.setOnClickListener(this);
        shareLl.setOnClickListener(this);
        zanIv.setOnClickListener(this);

        articleBean = (ArticleBean) getIntent().getSerializableExtra("article");
        id = getIntent().getStringExtra("id");

        // At least one of the two extras is required. With neither, a toast is shown and the
        // activity finishes before any request is made.
        if (articleBean == null && id == null) {
            showWarmToast("缺少参数");
            finish();
            return;
        }

        showLoading();
        // An explicit id extra takes priority over the article extra's id: with id "7" and an
        // article whose id is "9", article 7 is requested.
        Requester.articleDetails(id == null ? articleBean.getId() : id, new HttpCallBack<ArticleBean>() {
            @Override
            public void onSucceed(ArticleBean articleBeanResponse) {

                articleBean = articleBeanResponse;
                id = articleBeanResponse.getId();
                // The content string is rendered as rich text into the TextView.
                RichText.from(articleBeanResponse.getContent()).into(richText);
                // is_praise 1 selects the like icon and any other value clears it; the like click
                // reads this selected state to choose between adding and removing.
                if (articleBean.getIs_praise() == 1) {
                    zanIv.setSelected(true);
                } else {
                    zanIv.setSelected(false);
                }
                title.setText(articleBean.getTitle());
                auther.setText("作者" + articleBeanResponse.getAdminUser());
                time.setText("发布时间：" + DateUtil.getInstance().autoFormat(articleBean.getCreated_at()));
                // collection_status 1 shows the "收藏" label and empty icon, any other value shows
                // the collected label and icon. The collect click uses the same rule to choose
                // between collecting and cancelling.
                if (articleBean.getCollection_status() == 1) {
                    collectTv.setText("收藏");
                    collectImg.setImageResource(R.drawable.icon_collect);
                } else {
                    collectTv.setText("已收藏");
                    collectImg.setImageResource(R.drawable.icon_collected);
                }

            }

            @Override
            protected void onComplete(boolean isSuccess) {
                // Runs on success or failure, so the indicator never stays up after the request.
                dismissLoading();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Until the details have loaded there is no article to collect, like or share, so only
        // back is handled.
        if (articleBean == null && v.getId() != R.id.iv_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.share_ll:
                // Flags 0 to 3 pick Weixin with false, Weixin with true, QQ and Weibo; other flags
                // do nothing.
                DialogUtils.getInstance().getShareDialog(this, new DialogUtils.ShareCallBack() {
                    @Override
                    public void onShareCallBack(int flag) {
                        String nickname = urlEncode(UserConfig.getUserInfo().getUser().getNickname());
                        switch (flag) {
                            case 0:
                                // Articles share with type 0 and use the title as both title and
                                // description. id holds the value from the details response once
                                // it has loaded, otherwise the "id" extra. The nickname is URL-encoded.
                                shareUrlToWeixin(articleBean.getTitle(), articleBean.getTitle(), Constants.IMAGE_HOST + articleBean.getCover(), String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 0, id, nickname), false);
                                break;
                            case 1:
                                // Same arguments as flag 0, with true as the final argument.
                                shareUrlToWeixin(articleBean.getTitle(), articleBean.getTitle(), Constants.IMAGE_HOST + articleBean.getCover(), String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 0, id, nickname), true);
                                break;
                            case 2:
                                shareToQq(articleBean.getTitle(), articleBean.getTitle(), Constants.IMAGE_HOST + articleBean.getCover(), String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 0, id, nickname));
                                break;
                            case 3:
                                shareToWeibo(articleBean.getTitle(), articleBean.getTitle(), Constants.IMAGE_HOST + articleBean.getCover(), String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 0, id, nickname));
                                break;

                        }
                    }
                }).show();
                break;
            case R.id.article_collect_ll:
                // One indicator covers whichever of the two requests below is sent, and that
                // request's onComplete dismisses it.
                showLoading();
                //收藏
                if (articleBean.getCollection_status() == 1) {
                    Requester.articleCollect(articleBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean defaultBooleanBean) {
                            showSuccessToast("收藏成功");
                            collectTv.setText("已收藏");
                            collectImg.setImageResource(R.drawable.icon_collected);
                            // The status becomes 0 only on success, so the next click sends a
                            // cancel. A failed request leaves the label, icon and status
                            // unchanged.
                            articleBean.setCollection_status(0);
                        }

                        @Override
                        protected void onComplete(boolean isSuccess) {
                            dismissLoading();
                        }
                    });
                }
                //取消收藏
                else {
                    // Cancel takes an array of ids; here it holds only this article's id. On
                    // success the status becomes 1, so the next click collects again.
                    Requester.articleCancelCollect(new String[]{articleBean.getId()}, new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean defaultBooleanBean) {
                            showSuccessToast("取消收藏成功");
                            collectTv.setText("收藏");
                            collectImg.setImageResource(R.drawable.icon_collect);
                            articleBean.setCollection_status(1);
                        }

                        @Override
                        protected void onComplete(boolean isSuccess) {
                            dismissLoading();
                        }
                    });
                }


                break;
            case R.id.article_zan_iv:
                // The icon's selected state stands for the like state. Selected sends 0 to remove
                // the like, unselected sends 1 to add it, and only a successful response flips the
                // icon.
                if (zanIv.isSelected()) {
                    showLoading();
                    Requester.zanArticle(0, articleBean.getId(), new HttpCallBack<DefaultStringBean>() {
                        @Override
                        public void onSucceed(DefaultStringBean defaultStringBean) {
                            showSuccessToast("已取消点赞");
                            zanIv.setSelected(false);
                        }

                        @Override
                        protected void onComplete(boolean isSuccess) {
                            dismissLoading();
                        }
                    });
                } else {
                    showLoading();
                    Requester.zanArticle(1, articleBean.getId(), new HttpCallBack<DefaultStringBean>() {
                        @Override
                        public void onSucceed(DefaultStringBean defaultStringBean) {
                            showSuccessToast("点赞成功");
                            zanIv.setSelected(true);
                        }

                        @Override
                        protected void onComplete(boolean isSuccess) {
                            dismissLoading();
                        }
                    });
                }

                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears what RichText holds for this activity once the article screen is gone.
        RichText.clear(this);
    }
}
