/*
 * Shows one case-library entry, passed in as the serializable "caseBean" extra, as a list whose
 * header holds the title, author, date, rich-text content, vote count and praise count, with the
 * case's attached sources as the rows below it. Whether the logged-in user wrote the case decides
 * several things: the edit or scan button, the upload or comment action, and whether sources open
 * freely. For other users, a priced source stays closed until pay_status is 0, and otherwise leads
 * to a transfer dialog and a voucher upload. Voting and praising go through Requester. On success
 * they change caseBean in place and return it with setResult, so the calling screen can refresh
 * its copy.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.adapter.IllnessAdapter;
import com.bellarex.supersound.bean.BaseCaseBean;
import com.bellarex.supersound.bean.SrcBean;
import com.bellarex.supersound.bean.ToolBean;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.DialogUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.RoundImageView;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.zzhoujay.richtext.RichText;

/**
 * 病例库详情界面
 */
public class IllnessDetailsActivity extends BaseActivity {

    /**
     * The case shown here. It is read from the intent in onCreate, replaced by the edited copy in
     * onActivityResult and changed in place by the vote and praise callbacks. The same object is
     * handed on to other screens and returned through setResult.
     */
    private BaseCaseBean caseBean;

    /**
     * These header views are kept as fields because onActivityResult and the click callbacks
     * update them after onCreate has returned.
     */
    private TextView casetitile, voteNum, zanTv;
    private ImageView zanImg;
    private TextView desc;

    @id(R.id.title_tv)
    private TextView title;
    @id(R.id.back_iv)
    private ImageView back;
    @id(R.id.scan_iv)
    private ImageView scan;
    @id(R.id.super_refresh_load)
    private SuperRefreshLoad superRefreshLoad;
    @id(R.id.redact_tv)
    private TextView redact;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illness_details);
        // loadView() runs before the extra is checked, so the annotated views are ready even on
        // the early-exit path.
        loadView();
        caseBean = (BaseCaseBean) getIntent().getSerializableExtra("caseBean");
        // Everything after this dereferences caseBean, so a missing extra shows a toast and
        // returns straight after finish().
        if (caseBean == null) {
            showWarmToast("缺少参数");
            finish();
            return;
        }
        // Ownership test: the case author's id is compared with the logged-in user's id by equals.
        // The owner gets the edit button and everyone else gets the scan button.
        if (caseBean.getUser().getId().equals(UserConfig.getUserInfo().getUser().getId())) {
            redact.setVisibility(View.VISIBLE);
        } else {
            scan.setVisibility(View.VISIBLE);
        }
        /**
         * 不需要加载和刷新功能
         */
        superRefreshLoad.setRefreshView(null);
        superRefreshLoad.setLoadMoreView(null);

        // The author's hospital name is put in front of the fixed "病例库" suffix.
        title.setText(caseBean.getUser().getHospital() + "病例库");

        back.setOnClickListener(this);
        scan.setOnClickListener(this);
        redact.setOnClickListener(this);

        /**
         *  顶部视图（标题相关）
         */
        View headerView = getLayoutInflater().inflate(R.layout.header_illness_details, null);

        LinearLayout zanLl = (LinearLayout) headerView.findViewById(R.id.case_zan_ll);
        zanTv = (TextView) headerView.findViewById(R.id.case_zan_tv);
        zanImg = (ImageView) headerView.findViewById(R.id.case_zan_img);
        casetitile = (TextView) headerView.findViewById(R.id.illness_title);
        RoundImageView avatar = (RoundImageView) headerView.findViewById(R.id.illness_avatar);
        TextView name = (TextView) headerView.findViewById(R.id.illness_name);
        TextView time = (TextView) headerView.findViewById(R.id.illness_created_time);
        TextView relativeCase = (TextView) headerView.findViewById(R.id.relative_case_tv);
        desc = (TextView) headerView.findViewById(R.id.illness_desc);
        voteNum = (TextView) headerView.findViewById(R.id.vote_num_tv);
        LinearLayout vote = (LinearLayout) headerView.findViewById(R.id.illness_vote);
        LinearLayout comment = (LinearLayout) headerView.findViewById(R.id.illness_comment);
        ImageView commentIv = (ImageView) headerView.findViewById(R.id.comment_iv);
        TextView commentTv = (TextView) headerView.findViewById(R.id.comment_tv);

        // The same ownership test as above turns the bottom action into an upload hint for the
        // owner and a comment entry for others; onClick checks the same condition again.
        if (caseBean.getUser().getId().equals(UserConfig.getUserInfo().getUser().getId())) {
            commentIv.setImageResource(R.drawable.icon_upload);
            commentTv.setText("上    传");
        } else {

            commentIv.setImageResource(R.drawable.edit);

            commentTv.setText("评    论");

        }

        zanLl.setOnClickListener(this);
        // The praise row is hidden, but its click listener and the case_zan_ll handler in onClick
        // stay wired.
        zanLl.setVisibility(View.GONE);
        vote.setOnClickListener(this);
        comment.setOnClickListener(this);

        casetitile.setText(caseBean.getTitle());
        GlideUtil.showImage(this, caseBean.getUser().getAvatar(), avatar);
        name.setText(caseBean.getUser().getName());
        time.setText(DateUtil.getInstance().autoFormat(caseBean.getCreated_at()));
        // The case content is rendered as rich text into desc; onActivityResult renders it the
        // same way after an edit.
        RichText.from(caseBean.getContent()).into(desc);
        // For example, a vote count of 5 shows as "投我一票(5)".
        voteNum.setText("投我一票(" + caseBean.getVote() + ")");
        zanTv.setText("" + caseBean.getPraise());

        // A thumb value of 0 means this user has already praised the case. It gets the blue icon
        // and colour 0xFF36AFF9, the same look the praise callback sets, and onClick ignores later
        // praise taps.
        if (caseBean.getThumb() == 0) {
            zanImg.setImageResource(R.drawable.zan_blue);
            zanTv.setTextColor(0xFF36AFF9);
        }

        // getSrc() must not be null here. When it is empty, only the "related cases" label is
        // hidden and the list shows just the header.
        if (caseBean.getSrc().size() < 1) {
            relativeCase.setVisibility(View.GONE);
        }
        /**
         * 列表 适配器
         */
        IllnessAdapter adapter = new IllnessAdapter(this, caseBean.getSrc(), 1, caseBean.getPay_status());
        adapter.addViewHeader(headerView);
        superRefreshLoad.setAdapter(adapter);
        /**
         * 列表点击事件
         */
        adapter.setOnItemClickListener(new IllnessAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, SrcBean bean) {
                // The owner can always open their own sources, whatever the price or pay_status.
                if (UserConfig.getUserInfo().getUser().getId().equals(caseBean.getUser().getId())) {
                    //    用户为自己上传

                    switch (bean.getType()) {
                        case 0:
                            ToolBean toolBean = new ToolBean();
                            toolBean.setSrc(bean.getSrc());
                            toolBean.setTitle(bean.getTitle());
                            startActivity(new Intent(IllnessDetailsActivity.this, AnatomyActivity.class).putExtra("toolBean", toolBean));
                            break;
                        case 1:
                            startActivity(new Intent(IllnessDetailsActivity.this, PDFWebActivity.class).putExtra("file",
                                    Constants.IMAGE_HOST + bean.getSrc()).putExtra("cover",
                                    caseBean.getCover()).putExtra("id", caseBean.getId()));
                            break;
                        case 2:
                            startActivity(new Intent(IllnessDetailsActivity.this, VideoActivity.class)
                                    .putExtra("play_url", bean.getSrc()).putExtra("play_desc", bean.getTitle()));
                    }
                } else {
                    // The price goes through Double.valueOf, and anything above 0 counts as
                    // charged, so a price of "0" or "0.00" falls through to the free branch.
                    if (Double.valueOf(caseBean.getPrice()) > 0) {
                        //   收费资源
                        if (caseBean.getPay_status() == 0) {
                            switch (bean.getType()) {
                                case 0:
                                    ToolBean toolBean = new ToolBean();
                                    toolBean.setSrc(bean.getSrc());
                                    toolBean.setTitle(bean.getTitle());
                                    startActivity(new Intent(IllnessDetailsActivity.this, AnatomyActivity.class).putExtra("toolBean", toolBean));
                                    break;
                                case 1:
                                    startActivity(new Intent(IllnessDetailsActivity.this, PDFWebActivity.class).putExtra("file",
                                            Constants.IMAGE_HOST + bean.getSrc()).putExtra("cover",
                                            caseBean.getCover()).putExtra("id", caseBean.getId()));
                                    break;
                                case 2:
                                    startActivity(new Intent(IllnessDetailsActivity.this, VideoActivity.class)
                                            .putExtra("play_url", bean.getSrc()).putExtra("play_desc", bean.getTitle()));
                            }
                        } else {
                            //    禁用>>上传付款凭证
                            DialogUtils.getInstance().getDialog(IllnessDetailsActivity.this, "查看该病例需支付版权费用" + caseBean.getPrice() + "线下转账后即可下载该病例库", "支付宝账户：" + caseBean.getAlipay() + "\n", "上传转账凭证", false,
                                    new DialogUtil.CallBack() {
                                        @Override
                                        public void onCallBack() {
                                            startActivity(new Intent(IllnessDetailsActivity.this, UploadVoucherActivity.class).putExtra("caseBean", caseBean));
                                        }
                                    }).show();
                        }
                    } else {
                        //  开启
                        switch (bean.getType()) {
                            case 0:
                                ToolBean toolBean = new ToolBean();
                                toolBean.setSrc(bean.getSrc());
                                toolBean.setTitle(bean.getTitle());
                                startActivity(new Intent(IllnessDetailsActivity.this, AnatomyActivity.class).putExtra("toolBean", toolBean));
                                break;
                            case 1:
                                startActivity(new Intent(IllnessDetailsActivity.this, PDFWebActivity.class).putExtra("file",
                                        Constants.IMAGE_HOST + bean.getSrc()).putExtra("cover",
                                        caseBean.getCover()).putExtra("id", caseBean.getId()));
                                break;
                            case 2:
                                startActivity(new Intent(IllnessDetailsActivity.this, VideoActivity.class)
                                        .putExtra("play_url", bean.getSrc()).putExtra("play_desc", bean.getTitle()));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 matches the edit request started from redact_tv. Only the title and description are
        // refreshed here, the description through RichText as in onCreate.
        if (resultCode == RESULT_OK && requestCode == 10) {
            // Replacing caseBean means later votes, praises and edits all work on the edited copy.
            caseBean = (BaseCaseBean) data.getSerializableExtra("caseBean");
            casetitile.setText(caseBean.getTitle());
            RichText.from(caseBean.getContent()).into(desc);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.redact_tv:
                // Only a case with approval_status 0 can be edited. The request code 10 ties this
                // launch to the check in onActivityResult.
                if (caseBean.getApproval_status() != 0) {
                    showWarmToast("只有未发布的病例库可以修改删除");
                    return;
                }
                startActivityForResult(new Intent(IllnessDetailsActivity.this, ChangeIllnessCaseActivity.class)
                        .putExtra("caseBean", caseBean), 10);
                break;
            case R.id.scan_iv:
                //   扫码
                startActivity(new Intent(IllnessDetailsActivity.this, ScanActivity.class));
                break;
            case R.id.case_zan_ll:
                // A thumb value of 0 means the case has already been praised, so no second request
                // is sent.
                if (caseBean.getThumb() == 0) {
                    return;
                }
                showLoading();
                // On success the case is marked praised and the counter, colour and icon are
                // updated. The changed bean is also put into the result for the caller.
                Requester.praiseIllnessBase(caseBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                    @Override
                    public void onSucceed(DefaultBooleanBean data) {
                        showSuccessToast("点赞成功");
                        caseBean.setThumb(0);
                        caseBean.setPraise(caseBean.getThumb_count() + 1);
                        zanTv.setText("" + caseBean.getThumb_count());
                        zanTv.setTextColor(0xFF36AFF9);
                        zanImg.setImageResource(R.drawable.zan_blue);
                        setResult(RESULT_OK, new Intent().putExtra("caseBean", caseBean));
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        dismissLoading();
                    }
                });

                break;
            case R.id.illness_vote:
                // A status of 0 means this user has already voted. The vote callback sets it to 0,
                // so a second tap only shows a warning and sends no request.
                if (caseBean.getStatus() == 0) {
                    showWarmToast("您已投过票");
                    return;
                }
                showLoading();
                Requester.voteIllnessBase(caseBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                    @Override
                    public void onSucceed(DefaultBooleanBean data) {
                        // Only a true answer counts the vote locally, for example 5 becomes 6 in
                        // the label. A false answer keeps the state and asks the user to try
                        // again.
                        if (data.getData()) {
                            caseBean.setStatus(0);
                            caseBean.setVote(caseBean.getVote() + 1);
                            showSuccessToast("投票成功");
                            voteNum.setText("投我一票（" + caseBean.getVote() + "）");
                            setResult(RESULT_OK, new Intent().putExtra("caseBean", caseBean));
                        } else {
                            showWarmToast("投票失败，请重试");
                        }
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        dismissLoading();
                    }
                });
                break;
            case R.id.illness_comment:

                // The owner only gets an information dialog whose callback does nothing. Other
                // users open CommentActivity with the case.
                if (caseBean.getUser().getId().equals(UserConfig.getUserInfo().getUser().getId())) {

                    DialogUtils.getInstance().getConfirmDialog(this, "温馨提示", "可在后台backend.example管理病例库文件", new DialogUtil.CallBack() {
                        @Override
                        public void onCallBack() {

                        }
                    }).show();

                } else {
                    startActivity(new Intent(this, CommentActivity.class).putExtra("caseBean", caseBean));
                }
                break;
        }
    }
}
