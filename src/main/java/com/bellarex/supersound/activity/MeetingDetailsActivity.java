/*
 * Loads one meeting by the meeting_id extra and renders its cover, title, HTML content, time,
 * address and status. It then lets the user act on it: enroll or apply through Requester calls,
 * open the scan, feedback, questionnaire and code screens, or share a link. The success callback
 * started in onCreate stores the result in meetingBean, which every action handler reads and
 * checks for null, because clicks can arrive before the response. Labels set from the bean's
 * status fields also steer onClick, and the feedback, questionnaire and scan screens report back
 * through onActivityResult with request codes 0, 1 and 2.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.MeetingBean;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.DateUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.FixedImageView;
import com.pellalio.baselib.view.NestedWebView;
import com.pellalio.sharelib.share.ShareActivity;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The parent class supplies the inherited shareUrlToWeixin, shareToQq, shareToWeibo and urlEncode
 * helpers that the share dialog uses.
 */
public class MeetingDetailsActivity extends ShareActivity {
    @id(R.id.back)
    private ImageView back;
    @id(R.id.share_iv)
    private ImageView share;
    @id(R.id.meeting_title_tv)
    private TextView title;
    @id(R.id.meeting_content_tv)
    private TextView content;
    @id(R.id.web_view)
    private NestedWebView webView;
    @id(R.id.meeting_time_tv)
    private TextView time;
    @id(R.id.meeting_address_tv)
    private TextView address;
    @id(R.id.meeting_status_tv)
    private TextView statusTv;
    @id(R.id.unjoin_ll)
    private LinearLayout unJoinLl;
    @id(R.id.join_ll)
    private LinearLayout joinLl;
    @id(R.id.meeting_apply_tv)
    private TextView applyTv;
    @id(R.id.feedback_ll)
    private LinearLayout feedbackLl;
    @id(R.id.question_ll)
    private LinearLayout questionLl;
    @id(R.id.apply_num)
    private TextView applyNumTv;
    @id(R.id.code)
    private LinearLayout codeLL;
    @id(R.id.meeting_fix)
    private FixedImageView fixedImageView;

    /**
     * Null until the details request succeeds; it is written only by that callback and is later
     * patched in place by onActivityResult.
     */
    private MeetingBean meetingBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_details);
        loadView();
        statusTv.setOnClickListener(this);
        joinLl.setOnClickListener(this);
        feedbackLl.setOnClickListener(this);
        questionLl.setOnClickListener(this);
        applyTv.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        // Only roles greater than 1 see the code entry and get its listener; for other roles it is
        // hidden, so the code case in onClick is not reached through this view.
        if (UserConfig.getUserInfo().getUser().getRole() > 1) {
            codeLL.setVisibility(View.VISIBLE);
            codeLL.setOnClickListener(this);
        } else {
            codeLL.setVisibility(View.GONE);
        }
        // Without meeting_id the screen shows a warning and finishes at once, so nothing is
        // fetched.
        if (getIntent().getStringExtra("meeting_id") != null) {
            showLoading();
            // The comma-separated field list covers values this class reads later, such as
            // content, code, detailed_address and questionnaire.
            Requester.getMeetingDetails(getIntent().getStringExtra("meeting_id"),
                    "content,author,code,detailed_address,questionnaire", new HttpCallBack<MeetingBean>() {
                        @Override
                        public void onSucceed(MeetingBean data) {
                            meetingBean = data;
                            // The count is the value fetched here and is not refreshed after a
                            // successful apply.
                            applyNumTv.setText("报名人数：" + meetingBean.getSign_number() + "人");
                            // A null or empty cover falls back to the bundled default image
                            // instead of calling Glide.
                            if (meetingBean.getCover() != null && !meetingBean.getCover().isEmpty()) {
                                GlideUtil.showImage(MeetingDetailsActivity.this, meetingBean.getCover(), fixedImageView);
                            } else {
                                fixedImageView.setImageResource(R.drawable.default_img);
                            }
                            title.setText(meetingBean.getTitle());
                            // HTML content goes to the WebView and hides the plain TextView; with
                            // no content the TextView is shown instead, and this class never sets
                            // its text.
                            if (meetingBean.getContent() != null) {
                                content.setVisibility(View.GONE);
                                webView.getSettings().setBuiltInZoomControls(false);
                                webView.getSettings().setDisplayZoomControls(false);
                                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                                webView.getSettings().setBlockNetworkImage(false);// 图片加载
                                webView.getSettings().setAllowFileAccess(true); // 允许访问文件
                                webView.getSettings().setDomStorageEnabled(true); // 支持本地缓存
                                //设置滚动条不显示
                                webView.setVerticalScrollBarEnabled(false);
                                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // The method only exists from API 21, hence the version check.
                                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                                }
                                // With a null base URL the page gets about:blank as its base, so
                                // relative paths in the content do not resolve; image URLs in it
                                // need to be absolute.
                                webView.loadDataWithBaseURL(null, meetingBean.getContent(), "text/html", "UTF-8", null);
                            } else {
                                content.setVisibility(View.VISIBLE);
                            }
                            time.setText(DateUtil.getInstance().autoFormat(meetingBean.getTime()));
                            address.setText(meetingBean.getAddress() + meetingBean.getDetailed_address());
                            // Status drives the status label. Status 0 with enroll_status 0 sets
                            // 已关注 and disables it, and other enroll values keep the layout's text.
                            // Status 1 gives a disabled 进行中 when conferee_status is 0, otherwise
                            // 参会, which onClick turns into a scan. Any other status hides unJoinLl
                            // and shows joinLl. For example, status 1 with conferee_status 2
                            // yields 参会.
                            if (meetingBean.getStatus() == 0) {
                                if (meetingBean.getEnroll_status() == 0) {
                                    statusTv.setText("已关注");
                                    statusTv.setEnabled(false);
                                }
                            } else {
                                if (meetingBean.getStatus() == 1) {
                                    if (meetingBean.getConferee_status() == 0) {
                                        statusTv.setText("进行中");
                                        statusTv.setEnabled(false);
                                    } else {
                                        statusTv.setText("参会");
                                    }
                                } else {
                                    unJoinLl.setVisibility(View.GONE);
                                    joinLl.setVisibility(View.VISIBLE);
                                }
                            }
                            // sign_status 0 shows a disabled 已报名, 1 shows an enabled 报名, and any
                            // other value hides the view. Apply clicks can therefore only come in
                            // the 1 case.
                            if (meetingBean.getSign_status() == 0) {
                                applyTv.setVisibility(View.VISIBLE);
                                applyTv.setText("已报名");
                                applyTv.setEnabled(false);
                            } else {
                                if (meetingBean.getSign_status() == 1) {
                                    applyTv.setVisibility(View.VISIBLE);
                                    applyTv.setText("报名");
                                }else {
                                    applyTv.setVisibility(View.GONE);
                                }
                            }
                        }

                        // The isSuccess outcome is not checked, so the loading indicator is
                        // dismissed whether or not the request succeeded.
                        @Override
                        protected void onComplete(boolean isSuccess) {
                            dismissLoading();
                        }
                    });
        } else {
            showWarmToast("缺少参数");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled child screen leaves the bean and the labels as
        // they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0 && meetingBean != null) {
                // Setting the status to 0 blocks a second attempt, because the click handlers only
                // open these screens when the status is 1. A screen recreated before its reload
                // has no bean yet; the reload brings the server's status.
                meetingBean.setFeedback_status(0);
            } else if (requestCode == 1 && meetingBean != null) {
                meetingBean.setQuestionnaire_status(0);
            } else if (requestCode == 2) {
                // A successful scan marks the meeting 进行中 on screen only. meetingBean's
                // conferee_status keeps its fetched value.
                statusTv.setText("进行中");
                statusTv.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Requires a loaded bean with a non-null code, which is passed to CodeActivity as the
            // code extra.
            case R.id.code:
                if (meetingBean != null) {
                    if (meetingBean.getCode() != null) {
                        startActivity(new Intent(this, CodeActivity.class).putExtra("code", meetingBean.getCode()));
                    } else {
                        showWarmToast("code为空");
                    }
                } else {
                    showWarmToast("meetingBean为空");
                }
                break;
            case R.id.share_iv:
                if (meetingBean == null) {
                    showWarmToast("meetingBean为空");
                    break;
                }
                DialogUtils.getInstance().getShareDialog(this, new DialogUtils.ShareCallBack() {
                    @Override
                    public void onShareCallBack(int position) {
                        // Computed on each dialog pick; when the content is null the description
                        // is empty, because deleteHtml returns "" for it.
                        String shareContent = deleteHtml(meetingBean.getContent());
                        // The nickname goes through urlEncode because it is placed as a query
                        // parameter value in the share link.
                        String nickname = urlEncode(UserConfig.getUserInfo().getUser().getNickname());
                        // Positions 0 and 1 both call shareUrlToWeixin and differ only in the
                        // final boolean, false then true. Position 2 goes to shareToQq and 3 to
                        // shareToWeibo. All four pass the title, the stripped content, the cover
                        // prefixed with Constants.IMAGE_HOST and a link built from type 2, the
                        // meeting id and the encoded nickname.
                        switch (position) {
                            case 0:
                                shareUrlToWeixin(meetingBean.getTitle()
                                        , shareContent
                                        , Constants.IMAGE_HOST + meetingBean.getCover()
                                        , String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 2, meetingBean.getId(), nickname), false);
                                break;
                            case 1:
                                shareUrlToWeixin(meetingBean.getTitle()
                                        , shareContent
                                        , Constants.IMAGE_HOST + meetingBean.getCover()
                                        , String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 2, meetingBean.getId(), nickname), true);
                                break;
                            case 2:
                                shareToQq(meetingBean.getTitle()
                                        , shareContent
                                        , Constants.IMAGE_HOST + meetingBean.getCover()
                                        , String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 2, meetingBean.getId(), nickname));
                                break;
                            case 3:
                                shareToWeibo(meetingBean.getTitle()
                                        , shareContent
                                        , Constants.IMAGE_HOST + meetingBean.getCover()
                                        , String.format(Locale.CHINA, "http://share.example/share/index?type=%d&id=%s&nickname=%s", 2, meetingBean.getId(), nickname));
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.meeting_apply_tv:
                if (meetingBean != null) {
                    showLoading();
                    // On success only the label changes to 已报名 and is disabled; meetingBean's
                    // sign_status and sign_number keep their fetched values.
                    Requester.applyMeeting(meetingBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean data) {
                            showSuccessToast("报名成功");
                            applyTv.setText("已报名");
                            applyTv.setEnabled(false);
                        }

                        @Override
                        protected void onComplete(boolean isSuccess) {
                            dismissLoading();
                        }
                    });
                } else {
                    showWarmToast("meetingBean为空");
                }
                break;
            case R.id.feedback_ll:
                if (meetingBean != null) {
                    // Feedback opens only when feedback_status is 1. Request code 0 routes the
                    // result to the feedback branch of onActivityResult. The whole bean is passed
                    // as an extra, which putExtra accepts because MeetingBean is Parcelable or
                    // Serializable.
                    if (meetingBean.getFeedback_status() == 1) {
                        startActivityForResult(new Intent(this, FeedbackActivity.class).putExtra("meeting", meetingBean), 0);
                    } else {
                        showWarmToast("当前不可进行反馈");
                    }
                } else {
                    showWarmToast("meetingBean为空");
                }
                break;
            case R.id.question_ll:
                if (meetingBean != null) {
                    // Needs questionnaire_status 1 and a non-null questionnaire id; request code 1
                    // lets onActivityResult clear the status afterwards.
                    if (meetingBean.getQuestionnaire_status() == 1) {
                        if (meetingBean.getQuestionnaire() != null) {
                            startActivityForResult(new Intent(this, QuestionActivity.class).putExtra("question_id", meetingBean.getQuestionnaire()), 1);
                        } else {
                            showWarmToast("questionnaire为空");
                        }
                    } else {
                        showWarmToast("当前不可填写问卷");
                    }
                } else {
                    showWarmToast("meetingBean为空");
                }
                break;
            case R.id.meeting_status_tv:
                if (meetingBean != null) {
                    // The branch is chosen by the label's current text, not by the bean. 参会, set
                    // only for status 1 with a nonzero conferee_status, opens ScanActivity with
                    // request code 2. 关注 sends enrollMeeting, and any other text does nothing.
                    if (statusTv.getText().equals("参会")) {
                        startActivityForResult(new Intent(this, ScanActivity.class), 2);
                    } else {
                        if (statusTv.getText().equals("关注")) {
                            showLoading();
                            // After a successful enroll the label becomes 已关注 and is disabled, the
                            // same state onCreate shows for status 0 with enroll_status 0.
                            Requester.enrollMeeting(meetingBean.getId(), new HttpCallBack<DefaultBooleanBean>() {
                                @Override
                                public void onSucceed(DefaultBooleanBean data) {
                                    showSuccessToast("关注成功");
                                    statusTv.setText("已关注");
                                    statusTv.setEnabled(false);
                                }

                                @Override
                                protected void onComplete(boolean isSuccess) {
                                    dismissLoading();
                                }
                            });
                        }
                    }
                } else {
                    showWarmToast("meetingBean为空");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 去除html标签
     */
    public static String deleteHtml(String inputString) {
        // Removes every "<...>" run and nothing else. For example, "<p>Hi <b>x</b></p>" becomes
        // "Hi x". Entities such as &nbsp; are kept, and null input returns "".
        String htmlStr = inputString; // 含html标签的字符串
        String textStr = "";
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;
        try {
            // A tag needs a closing >, so "a < b" is unchanged, while "a < b > c" loses "< b >"
            // and becomes "a  c".
            String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
            // CASE_INSENSITIVE changes nothing for this pattern, because it contains no letters.
            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(inputString);
            htmlStr = m_html.replaceAll(""); // 过滤html标签
            textStr = htmlStr;
        } catch (Exception e) {
            return "";
        }
        return textStr;// 返回文本字符串
    }
}
