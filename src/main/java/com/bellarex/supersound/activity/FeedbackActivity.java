/*
 * Feedback form with two modes chosen by the "flag" extra. Mode 0 rates a meeting taken from the
 * "meeting" extra and posts the comment and star score through Requester.meetingFeedback. Other
 * values only change the titles and hints. After a successful submit the form is hidden and a
 * success panel is shown, and that swap is what back and the back button use to decide whether to
 * return RESULT_OK.
 */
package com.bellarex.supersound.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.MeetingBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.HttpCallBack;

public class FeedbackActivity extends BaseActivity {
    @id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;
    @id(R.id.feedback_et)
    private EditText inputEt;
    @id(R.id.feedback_ll)
    private LinearLayout feedbackLl;
    @id(R.id.success_ll)
    private LinearLayout successLl;
    @id(R.id.feedback_btn)
    private Button feedbackBtn;
    @id(R.id.evaluate_tv)
    private TextView evaluateTv;
    @id(R.id.rating)
    private RatingBar ratingBar;
    /**
     * 0 selects meeting feedback and is also the default when the extra is missing; any other
     * value selects the expert wording.
     */
    private int flag = 0;
    /**
     * Set only in meeting mode; the submit path reads its id only when flag is 0.
     */
    private MeetingBean meetingBean;
    private String experId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        loadView();
        back.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            title.setText("会议反馈");
            inputEt.setHint("对于本次会议，您有什么建议？写下来反馈给我们吧。");
            evaluateTv.setText("会议评分");
            meetingBean = (MeetingBean) getIntent().getSerializableExtra("meeting");
        } else {
            title.setText("评价专家");
            inputEt.setHint("在这写下你对于专家的评价…");
            evaluateTv.setText("对专家的评分");
        }

        //自定义五星变黄
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Empty stars
        stars.getDrawable(0).setColorFilter(0xffd8d8d8, PorterDuff.Mode.SRC_ATOP);
        // Half filled stars
        stars.getDrawable(1).setColorFilter(0xfffa6f25, PorterDuff.Mode.SRC_ATOP);
        // Filled stars
        stars.getDrawable(2).setColorFilter(0xfffa6f25, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A hidden form means the submit succeeded, so the caller is told RESULT_OK; otherwise the
     * default cancelled result stands.
     */
    @Override
    public void onBackPressed() {
        if (feedbackLl.getVisibility() == View.GONE) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (feedbackLl.getVisibility() == View.GONE) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.feedback_btn:
                // Empty text is rejected before any request; the star rating is cut to an int, so
                // 3.5 stars is sent as 3.
                if (inputEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入评价信息");
                } else {
                    showLoading();
                    if (flag == 0) {
                        Requester.meetingFeedback(meetingBean.getId(), (int) ratingBar.getRating(), inputEt.getText().toString(), new HttpCallBack<DefaultBooleanBean>() {
                            @Override
                            public void onSucceed(DefaultBooleanBean bean) {
                                // A false result keeps the form visible so the user can retry;
                                // only true swaps to the success panel.
                                if (bean.getData()) {
                                    feedbackLl.setVisibility(View.GONE);
                                    successLl.setVisibility(View.VISIBLE);
                                } else
                                    showWarmToast("提交失败，请重试");
                            }

                            @Override
                            protected void onComplete(boolean success) {
                                dismissLoading();
                            }
                        });
                    } else {
                        // In expert mode the button only checks for the "useId" extra, and if it
                        // is absent it warns and closes the screen.
                        if (getIntent().getStringExtra("useId") == null) {
                            showWarmToast("评价失败了");
                            finish();
                        }
                    }

                }
                break;
        }
    }
}
