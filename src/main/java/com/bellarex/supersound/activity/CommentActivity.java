/*
 * Posts a text comment on a case passed in the intent as the serializable "caseBean". The
 * title-bar send action checks that the text is non-empty and shows loading. It then picks an
 * endpoint by the intent's "flag" extra: 1 goes to commentClassicalCase, and any other value,
 * including a missing one (default 0), goes to commentIllnessBase. Both callbacks react the same
 * way: a true data value toasts success and closes the screen, false asks the user to retry, and
 * onComplete hides the loading indicator.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.BaseCaseBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.HttpCallBack;

public class CommentActivity extends BaseActivity {
    @BaseActivity.id(R.id.back)
    private ImageView back;
    @BaseActivity.id(R.id.title)
    private TextView title;
    @BaseActivity.id(R.id.right_text_tv)
    private TextView rightTv;
    @BaseActivity.id(R.id.comment_et)
    private EditText commentEt;
    /**
     * Bound to the same view id as rightTv, so both fields point at the one title-bar text view.
     * Setting the click listener on each just sets it twice on that view.
     */
    @BaseActivity.id(R.id.right_text_tv)
    private TextView send;

    private BaseCaseBean caseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        loadView();
        back.setOnClickListener(this);
        send.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        title.setText("发表评论");
        rightTv.setText("发送");

        // Only the case's id is used later, as the target of the comment request.
        caseBean = (BaseCaseBean) getIntent().getSerializableExtra("caseBean");

        if (caseBean == null) {
            showWarmToast("缺少参数");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // This is the "发送" (send) text in the title bar, not a separate button.
            case R.id.right_text_tv:
                if (commentEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入信息");
                    return;
                }
                showLoading();

                // The flag is re-read from the intent on each send. Only the value 1 selects the
                // classical-case endpoint.
                if (getIntent().getIntExtra("flag", 0) == 1) {
                    Requester.commentClassicalCase(caseBean.getId(), commentEt.getText().toString(), new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean deafultBooleanBean) {
                            // getData carries the server's boolean outcome. Only true closes the
                            // screen, so the typed text stays on screen for a retry.
                            if (deafultBooleanBean.getData()) {
                                showSuccessToast("评论成功");
                                finish();
                            } else {
                                showWarmToast("评论失败，请重试");
                            }
                        }

                        @Override
                        protected void onComplete(boolean success) {
                            dismissLoading();
                        }
                    });
                } else {
                    Requester.commentIllnessBase(caseBean.getId(), commentEt.getText().toString(), new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        public void onSucceed(DefaultBooleanBean deafultBooleanBean) {
                            if (deafultBooleanBean.getData()) {
                                showSuccessToast("评论成功");
                                finish();
                            } else {
                                showWarmToast("评论失败，请重试");
                            }
                        }

                        @Override
                        protected void onComplete(boolean success) {
                            dismissLoading();
                        }
                    });
                }
                break;
        }
    }
}
