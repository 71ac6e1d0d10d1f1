/*
 * Binds a phone number to the signed-in user. Sending a code checks the number's length, calls
 * Requester.getCode, and once the request succeeds starts a 60-second countdown on the send
 * button. Submitting sends the number and code to Requester.bind, stores the returned user marked
 * as bound, and closes the screen. The right-hand text opens LoginActivity on a cleared task.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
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
import com.pellalio.baselib.bean.UserBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.ClearEditText;

public class BindMobileActivity extends BaseActivity {

    @id(R.id.title_tv)
    private TextView titleTv;
    @id(R.id.right_text_tv)
    private TextView rightTv;
    @id(R.id.back)
    private ImageView back;
    @id(R.id.bind_mobile_et)
    private ClearEditText mobileEt;
    @id(R.id.bind_code_et)
    private ClearEditText codeEt;
    @id(R.id.bind_send_code_btn)
    private Button sendCodeBtn;
    @id(R.id.bind_submit_btn)
    private Button submitBtn;

    /**
     * Created once in onCreate, started only after a code request succeeds, and cancelled in
     * onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        loadView();
        titleTv.setText("绑定手机号");
        rightTv.setText("退出登录");
        back.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        rightTv.setOnClickListener(this);

        setTimer();
    }

    private void setTimer() {
        // Runs for 60000 ms with a tick every 1000 ms. Each tick shows the whole seconds left,
        // truncated, so 45800 ms shows "45s". onFinish re-enables the button.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeBtn.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                sendCodeBtn.setEnabled(true);
                sendCodeBtn.setText("获取验证码");
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bind_send_code_btn:
                // Only the trimmed length is checked, so any 11 characters pass, digits or not.
                // The untrimmed text is what gets sent.
                if (mobileEt.getText().toString().trim().length() != 11) {
                    showWarmToast("请输入正确的手机号");
                    return;
                }
                // The button is disabled before the request to stop repeated taps. A failed
                // request re-enables it in onComplete, and after a success it is re-enabled only
                // when the countdown finishes.
                sendCodeBtn.setEnabled(false);
                Requester.getCode(mobileEt.getText().toString(), 1, new HttpCallBack<DefaultStringBean>() {
                    @Override
                    public void onSucceed(DefaultStringBean bean) {
                        showSuccessToast("验证码已发送");
                        timer.start();
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        if (!success) {
                            sendCodeBtn.setEnabled(true);
                        }
                    }
                });
                break;
            case R.id.bind_submit_btn:
                // The same 11-character check as for sending a code is applied here, followed by a
                // non-empty check on the code.
                if (mobileEt.getText().toString().trim().length() != 11) {
                    showWarmToast("请输入正确的手机号");
                    return;
                } else if (codeEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入验证码");
                    return;
                }
                showLoading();
                Requester.bind(mobileEt.getText().toString(), codeEt.getText().toString(), new HttpCallBack<UserBean>() {
                    @Override
                    public void onSucceed(UserBean bean) {
                        // The returned user replaces the one in the cached user info, mobile_bind
                        // is forced to 1, and the whole info object is then saved back.
                        UserConfig.getUserInfo().setUser(bean);
                        UserConfig.getUserInfo().getUser().setMobile_bind(1);
                        UserConfig.updateUserInfo(UserConfig.getUserInfo());
                        BindMobileActivity.this.showSuccessToast("绑定成功");
                        BindMobileActivity.this.finish();
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        BindMobileActivity.this.dismissLoading();
                    }
                });
                break;
            case R.id.right_text_tv:
                // Clears the task so that Back from the login screen cannot return to this one.
                startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the screen is gone.
        // timer is never null here because setTimer runs in onCreate.
        timer.cancel();
        super.onDestroy();
    }
}
