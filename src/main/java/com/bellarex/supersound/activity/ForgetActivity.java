/*
 * Resets a forgotten password in two steps: a verification code is requested for an 11-character
 * mobile number, then the number, code and new password are sent together. The send-code label
 * doubles as a 60-second countdown, driven by one CountDownTimer built in onCreate and started
 * only after the code request succeeds. Each button is disabled while its request runs. It is
 * re-enabled only when the request fails, or, for the code label, when the countdown ends.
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
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.ClearEditText;

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity {

    @id(R.id.forget_complete_btn)
    private Button completeBtn;

    @id(R.id.pwd_et)
    private ClearEditText pwdEt;

    @id(R.id.code_et)
    private ClearEditText codeEt;

    @id(R.id.mobile_et)
    private ClearEditText mobileEt;

    @id(R.id.send_code_tv)
    private TextView sendCodeTv;

    @id(R.id.back)
    private ImageView back;

    /**
     * Created once in setTimer, so it is non-null both for start and for cancel in onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

        loadView(); // 绑定所有View控件
        back.setOnClickListener(this);
        sendCodeTv.setOnClickListener(this);
        completeBtn.setOnClickListener(this);

        setTimer();
    }

    private void setTimer() {
        // Runs for 60 seconds in 1-second ticks. Each tick shows the whole seconds left by integer
        // division, so 42500 ms remaining displays as "42s".
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeTv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Re-enabling here is what lets the user ask for another code after a successful
                // send.
                sendCodeTv.setEnabled(true);
                sendCodeTv.setText("发送验证码");
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                finish();
                break;

            case R.id.send_code_tv: // 发送验证码
                if (mobileEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入手机号");
                    return;
                }

                // The length is measured after trimming, so surrounding spaces do not count toward
                // the 11 characters.
                if (mobileEt.getText().toString().trim().length() != 11) {
                    showWarmToast("请输入正确的手机号");
                    return;
                }

                // Disabled before the request so repeated taps cannot send several codes; after a
                // success it stays disabled until the countdown finishes.
                sendCodeTv.setEnabled(false);
                Requester.getCode(mobileEt.getText().toString(), 2,
                        new HttpCallBack<DefaultStringBean>() {
                            @Override
                            public void onSucceed(DefaultStringBean data) {
                                showSuccessToast("验证码已发送");
                                timer.start();
                            }

                            @Override
                            protected void onComplete(boolean isSuccess) {
                                if (!isSuccess)
                                    sendCodeTv.setEnabled(true);
                            }
                        });
                break;

            case R.id.forget_complete_btn: // 完成重置密码
                // These checks run in order, and the first failure shows its toast and stops, so
                // only one message appears per tap.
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

                // The minimum is 6 characters, counted without trimming; a 5-character password
                // stops here.
                if (pwdEt.getText().toString().length() < 6) {
                    showWarmToast("密码不少于6位");
                    return;
                }

                // The button stays disabled on success because the activity finishes; onComplete
                // hides the loading view in both cases.
                completeBtn.setEnabled(false);
                showLoading();
                Requester.resetPwd(mobileEt.getText().toString(), codeEt.getText().toString(), pwdEt.getText().toString(),
                        new HttpCallBack<UserInfoBean>() {
                            @Override
                            public void onSucceed(UserInfoBean data) {
                                showSuccessToast("密码重置成功");
                                finish();
                            }

                            @Override
                            protected void onComplete(boolean isSuccess) {
                                dismissLoading();
                                if (!isSuccess)
                                    completeBtn.setEnabled(true);
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the label after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
