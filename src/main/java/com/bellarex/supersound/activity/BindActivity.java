/*
 * Links an existing account to a third-party sign-in. It sends the entered account and password,
 * together with the loginType and other extras it was started with, to Requester.login. On success
 * it stores the token and user info, logs into the Tencent IM SDK, enables offline push, and
 * restarts the app at MainActivity on a cleared task. The no-account link opens
 * RegisterInfoActivity for a result instead, and any RESULT_OK coming back closes this screen.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.qcloud.presentation.business.LoginBusiness;

public class BindActivity extends BaseActivity {

    @id(R.id.back)
    private ImageView back;
    @id(R.id.bind_account_et)
    private EditText accountEt;
    @id(R.id.bind_pwd_et)
    private EditText pwdEt;
    @id(R.id.bind_complete_btn)
    private Button compelete;
    @id(R.id.no_account_tv)
    private TextView noAccountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        loadView();
        back.setOnClickListener(this);
        compelete.setOnClickListener(this);
        noAccountTv.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Only request code 0 is started from this screen, so any
        // RESULT_OK means registration finished.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.no_account_tv:
                hideInputKeyboard();
                // The isBind extra set to 1 is what the registration screen receives from this
                // flow.
                startActivityForResult(new Intent(this, RegisterInfoActivity.class).putExtra("isBind", 1), 0);
                break;
            case R.id.bind_complete_btn:
                hideInputKeyboard();
                if (accountEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入手机号或编号");
                } else if (pwdEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入密码");
                } else {
                    // A loginType of 0 is the default when the extra is absent, so 0 and a null
                    // other both mean the screen was started without its parameters. In that case
                    // it closes without making a request.
                    int loginType = getIntent().getIntExtra("loginType", 0);
                    String other = getIntent().getStringExtra("other");
                    if (loginType == 0 || other == null) {
                        showWarmToast("参数错误");
                        finish();
                        return;
                    }
                    showLoading();
                    Requester.login(accountEt.getText().toString(), pwdEt.getText().toString(), loginType, other, new HttpCallBack<UserInfoBean>() {
                        @Override
                        public void onSucceed(UserInfoBean bean) {
                            // The token and user info are saved before the IM login. If the IM
                            // login then fails, they remain stored and the user stays on this
                            // screen.
                            UserConfig.setRequestToken(bean.getToken());
                            UserConfig.updateUserInfo(bean);
                            // The loading view is still showing here, because onComplete only
                            // dismisses it on failure. One of the two IM callbacks below dismisses
                            // it.
                            LoginBusiness.loginIm(bean.getUser().getId(), bean.getImsign(), new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    BindActivity.this.dismissLoading();
                                    BindActivity.this.showWarmToast("登录失败，请重新登录");
                                }

                                @Override
                                public void onSuccess() {
                                    TIMOfflinePushSettings setting = new TIMOfflinePushSettings();
                                    setting.setEnabled(true);
                                    TIMManager.getInstance().setOfflinePushSettings(setting);

                                    BindActivity.this.dismissLoading();
                                    // NEW_TASK together with CLEAR_TASK removes this screen and
                                    // the earlier login screens from the back stack, so Back from
                                    // MainActivity does not return to them.
                                    BindActivity.this.startActivity(new Intent(BindActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                }
                            });
                        }

                        @Override
                        protected void onComplete(boolean success) {
                            // On success the loading view is left up on purpose, so that it covers
                            // the IM login that follows.
                            if (!success) {
                                BindActivity.this.dismissLoading();
                            }
                        }
                    });
                }
                break;
        }
    }
}
