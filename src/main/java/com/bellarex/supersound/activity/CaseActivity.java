/*
 * Shows one classic case passed in through the Intent and lets the user collect or uncollect it,
 * praise it, open its comments and its PPT, and share it. onCreate reads the CaseBean extra and
 * fills the views from it. onClick handles every button and keeps the bean's collect and praise
 * flags in step with each successful request, so the next tap takes the opposite branch. A
 * successful praise sets RESULT_OK so the calling list can update its own count.
 */
package com.bellarex.supersound.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.BaseCaseBean;
import com.bellarex.supersound.bean.CaseBean;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.FixedImageView;
import com.pellalio.baselib.view.RoundImageView;
import com.pellalio.sharelib.share.ShareActivity;

import java.util.Locale;

/**
 * 经典案例详情
 */

public class CaseActivity extends ShareActivity
{
    @BaseActivity.id(R.id.case_avatar)
    private RoundImageView avatar;

    @BaseActivity.id(R.id.case_img)
    private FixedImageView caseImg;

    @BaseActivity.id(R.id.case_name_tv)
    private TextView name;

    @BaseActivity.id(R.id.case_time_tv)
    private TextView time;

    @BaseActivity.id(R.id.case_summary_tv)
    private TextView summary;

    @BaseActivity.id(R.id.case_title_tv)
    private TextView caseTitle;

    @BaseActivity.id(R.id.case_zhenduan_tv)
    private TextView zhenduan;

    @BaseActivity.id(R.id.case_vote_ll)
    private LinearLayout voteLl;

    @BaseActivity.id(R.id.case_collect_ll)
    private LinearLayout collectLl;

    @BaseActivity.id(R.id.case_zan_ll)
    private LinearLayout zanLl;

    @BaseActivity.id(R.id.click_view_ppt_tv)
    private TextView pptTv;

    @BaseActivity.id(R.id.iv_share)
    private ImageView share;

    @BaseActivity.id(R.id.case_collect_img)
    private ImageView collectImg;

    @BaseActivity.id(R.id.case_zan_tv)
    private TextView zanTv;

    @BaseActivity.id(R.id.case_collect_text)
    private TextView collectTv;

    @BaseActivity.id(R.id.case_zan_img)
    private ImageView zanImg;

    @BaseActivity.id(R.id.title_back)
    private ImageView back;

    @BaseActivity.id(R.id.title)
    private TextView title;

    private CaseBean caseBean;


    /**
     * Fills the page once from the CaseBean extra; if the extra is missing the activity shows a
     * toast and closes before any view is filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case);

        // Called after setContentView and before any annotated view field is used, since the
        // listeners and texts below go through those fields.
        loadView();

        back.setOnClickListener(this);
        voteLl.setOnClickListener(this);
        collectLl.setOnClickListener(this);
        zanLl.setOnClickListener(this);
        pptTv.setOnClickListener(this);
        share.setOnClickListener(this);

        title.setText("案例详情");

        share.setVisibility(View.VISIBLE);

        // Everything below reads from this bean, so the null check must stay before the first
        // getUser or getter call.
        caseBean = (CaseBean) getIntent().getSerializableExtra("caseBean");
        if (caseBean == null){
            showWarmToast("缺少参数");
            finish();
            return;
        }

        GlideUtil.showImage(this, caseBean.getUser().getAvatar(), avatar);
        GlideUtil.showImage(this, caseBean.getCover(), caseImg);
        name.setText(caseBean.getUser().getName());
        // autoFormat turns the raw created_at value into display text.
        time.setText(DateUtil.getInstance().autoFormat(caseBean.getCreated_at()));
        summary.setText(caseBean.getAbstract());
        zhenduan.setText(caseBean.getDiagnose());
        caseTitle.setText(caseBean.getTitle());
        // Appending "" turns the numeric praise count into a String, so setText gets text rather
        // than an int that would be read as a resource id.
        zanTv.setText(caseBean.getPraise()+"");

        // A status of 0 marks the case as already praised by this user, so the count and icon
        // start in the highlight colour; 1 leaves the layout defaults and lets onClick send a
        // praise.
        if ( caseBean.getStatus() == 0){
            zanTv.setTextColor(0xFF36AFF9);
            zanImg.setImageResource(R.drawable.zan_blue);
        }

        // A collect_status of 1 means not yet collected, so the label offers "收藏"; any other value
        // shows the collected state.
        if (caseBean.getCollect_status() == 1){
            collectTv.setText("收藏");
            collectImg.setImageResource(R.drawable.icon_collect);
        }else {
            collectTv.setText("已收藏");
            collectImg.setImageResource(R.drawable.icon_collected);
        }



    }

    /**
     * Routes each registered view's click by its id; every branch that sends a request shows a
     * loading view and hides it in onComplete, whether the request succeeded or not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.title_back:

                finish();

                break;

            case R.id.case_collect_ll: //收藏

                showLoading();

                // Status 1 collects the case, otherwise the collection is cancelled. After success
                // the local flag is flipped (1 to 0 or 0 to 1) so the UI and the next tap agree
                // with the server without reloading.
                if (caseBean.getCollect_status() == 1) {
                    Requester.caseCollect(caseBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean result) {

                            showSuccessToast("收藏成功");

                            collectTv.setText("已收藏");
                            collectImg.setImageResource(R.drawable.icon_collected);

                            caseBean.setCollect_status(0);

                        }

                        @Override
                        protected void onComplete(boolean success) {

                            dismissLoading();

                        }
                    });
                }else {
                    // The cancel call takes an array of ids; only this case's id is sent.
                    Requester.caseCancelCollect(new String[]{caseBean.getId()}, new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean result) {

                            showSuccessToast("取消收藏成功");

                            collectTv.setText("收藏");
                            collectImg.setImageResource(R.drawable.icon_collect);

                            caseBean.setCollect_status(1);

                        }

                        @Override
                        protected void onComplete(boolean success) {

                            dismissLoading();

                        }
                    });
                }

                break;

            case R.id.case_vote_ll: //评论

                // CommentActivity is given a fresh BaseCaseBean holding only the id, plus flag 1,
                // instead of the whole CaseBean.
                BaseCaseBean baseCaseBean = new BaseCaseBean();
                baseCaseBean.setId(caseBean.getId());

                startActivity(new Intent(this, CommentActivity.class)
                        .putExtra("caseBean", baseCaseBean)
                        .putExtra("flag", 1));

                break;

            case R.id.case_zan_ll: //  点赞

                // Praising is one-way: only status 1 sends a request, and status 0 only shows the
                // repeat-praise warning.
                if (caseBean.getStatus() == 1) {

                    showLoading();

                    Requester.praiseClassicalCase(caseBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean result) {

                            showSuccessToast("点赞成功");
                            // Shows praise plus one while the bean's praise field is left
                            // unchanged; a praise count of 12 shows 13 here.
                            zanTv.setText((caseBean.getPraise() + 1) + "");
                            zanTv.setTextColor(0xFF36AFF9);
                            zanImg.setImageResource(R.drawable.zan_blue);

                            caseBean.setStatus(0);
                            // RESULT_OK tells the caller that a praise happened, so it can mark
                            // its own copy as praised and add one to its count.
                            setResult(Activity.RESULT_OK);

                        }

                        @Override
                        protected void onComplete(boolean success) {

                            dismissLoading();

                        }
                    });

                }else {

                    showWarmToast("不可重复点赞哦");

                }

                break;

            case R.id.click_view_ppt_tv: //查看PPT

                // PDFActivity gets the case's src as url, its title and flag 3.
                startActivity(new Intent(this, PDFActivity.class)
                .putExtra("url", caseBean.getSrc())
                .putExtra("title", caseBean.getTitle())
                .putExtra("flag",3));

                break;


            case R.id.iv_share: //分享

                // The share dialog reports the chosen target as an int from 0 to 3; any other
                // value falls through the switch and nothing is shared.
                DialogUtils.getInstance()
                        .getShareDialog(this, new DialogUtils.ShareCallBack() {
                            @Override
                            public void onShareCallBack(int type) {
                                // The current user's nickname is URL-encoded before it goes into
                                // the query string of the share link.
                                String nickname = urlEncode(UserConfig.getUserInfo().getUser().getNickname());

                                switch (type)
                                {
                                    case 0: //微信

                                        // Cases 0 and 1 build the same title, content, image and
                                        // link and differ only in the last boolean passed to
                                        // shareUrlToWeixin.
                                        shareUrlToWeixin(
                                                caseBean.getTitle(),
                                                caseBean.getContent(),
                                                Constants.IMAGE_HOST + caseBean.getCover(),
                                                String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s",
                                                        5 ,
                                                        caseBean.getId(),
                                                        nickname),
                                                false);

                                        break;

                                    case 1: //微信

                                        shareUrlToWeixin(
                                                caseBean.getTitle(),
                                                caseBean.getContent(),
                                                Constants.IMAGE_HOST + caseBean.getCover(),
                                                String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s",
                                                        5,
                                                        caseBean.getId(),
                                                        nickname),
                                                true);

                                        break;

                                    case 2: //qq

                                        shareToQq(
                                                caseBean.getTitle(),
                                                caseBean.getContent(),
                                                Constants.IMAGE_HOST + caseBean.getCover(),
                                                String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s",
                                                        5,
                                                        caseBean.getId(),
                                                        nickname));

                                        break;

                                    case 3: //微博

                                        shareToWeibo(
                                                caseBean.getTitle(),
                                                caseBean.getContent(),
                                                Constants.IMAGE_HOST + caseBean.getCover(),
                                                String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s",
                                                        5,
                                                        caseBean.getId(),
                                                        nickname));

                                        break;
                                }

                            }
                        }).show();

                break;

        }
    }
}
