/*
 * Resets the password with an SMS code. The user enters an 11-character phone number, requests a
 * code, then submits the code with a new password of at least 6 characters. A 60-second
 * CountDownTimer built once in onCreate drives the send-code label. Sending disables the label, a
 * successful getCode starts the countdown, and onFinish re-enables it; a failed request re-enables
 * it at once. On a successful resetPwd the returned token is stored through UserConfig before the
 * screen closes, and onDestroy cancels the timer.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.ClearEditText;

public class EditPwdActivity extends BaseActivity {
    @BaseActivity.id(R.id.back)
    private ImageView back;
    @BaseActivity.id(R.id.title)
    private TextView title;

    @BaseActivity.id(R.id.mobile_et)
    private ClearEditText mobileEt;
    @BaseActivity.id(R.id.send_code_tv)
    private TextView sendCodeTv;
    @BaseActivity.id(R.id.code_et)
    private ClearEditText codeEt;
    @BaseActivity.id(R.id.pwd_et)
    private ClearEditText pwdEt;
    @BaseActivity.id(R.id.forget_complete_btn)
    private Button completeBtn;

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pwd);
        loadView();
        back.setOnClickListener(this);
        title.setText("修改密码");
        sendCodeTv.setOnClickListener(this);
        completeBtn.setOnClickListener(this);

        setTimer();
    }

    /**
     * Built once and reused for every send, ticking every second over 60 seconds.
     */
    private void setTimer() {
        timer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left. For example, 59,400 ms remaining
                // shows "59s".
                sendCodeTv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the label that the send click disabled, once the countdown ends.
                sendCodeTv.setEnabled(true);
                sendCodeTv.setText("发送验证码");
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_code_tv:
                if (mobileEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入手机号");
                    return;
                }
                // Only the length of the trimmed text is checked, not which characters it holds.
                if (mobileEt.getText().toString().trim().length() != 11) {
                    showWarmToast("请输入正确的手机号");
                    return;
                }
                // Disabled before the request so repeat taps cannot send while one is in flight.
                sendCodeTv.setEnabled(false);
                Requester.getCode(mobileEt.getText().toString(), 3, new HttpCallBack<DefaultStringBean>() {
                    @Override
                    public void onSucceed(DefaultStringBean defaultStringBean) {
                        showSuccessToast("验证码已发送");
                        timer.start();
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        // On success the label stays disabled until the timer's onFinish. On
                        // failure it is usable again right away.
                        if (!success) {
                            sendCodeTv.setEnabled(true);
                        }
                    }
                });
                break;
            case R.id.forget_complete_btn:
                // The phone checks repeat here because the number can be edited after a code was
                // sent.
                if (mobileEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入手机号");
                    return;
                }
                if (mobileEt.getText().toString().trim().length() != 11) {
                    showWarmToast("请输入正确的手机号");
                    return;
                }
                if (codeEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入验证码");
                    return;
                }
                if (pwdEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入新密码");
                    return;
                }
                // Runs after the empty check, so a non-empty password shorter than 6 characters
                // gets this more specific message.
                if (pwdEt.getText().toString().length() < 6) {
                    showWarmToast("密码不少于6位");
                    return;
                }
                // Blocks a double submit. It is re-enabled only on failure, since success closes
                // the screen.
                completeBtn.setEnabled(false);
                showLoading();
                Requester.resetPwd(mobileEt.getText().toString(), codeEt.getText().toString(), pwdEt.getText().toString(),
                        new HttpCallBack<UserInfoBean>() {
                    @Override
                    public void onSucceed(UserInfoBean userInfoBean) {
                        // The new token from the reset response is stored before the screen
                        // closes.
                        UserConfig.setRequestToken(userInfoBean.getToken());
                        showSuccessToast("密码修改成功");
                        finish();
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        dismissLoading();
                        if (!success) {
                            completeBtn.setEnabled(true);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no later tick or onFinish touches the label of a
        // destroyed screen.
        timer.cancel();
        super.onDestroy();
    }
}
