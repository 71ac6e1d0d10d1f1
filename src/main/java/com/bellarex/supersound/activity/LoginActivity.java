package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.sharelib.share.ShareActivity;
import com.pellalio.sharelib.share.LoginHelper;
import com.pellalio.sharelib.share.ShareUserInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.qcloud.presentation.business.LoginBusiness;

/**
 * 登录: password login (the same sequence as BindActivity: token and user stored, IM login, offline
 * push on, then the main screen on a new task); a third-party login goes through LoginHelper and an
 * account not yet bound to a user goes to BindActivity. Also the way to the register, forgotten
 * password and protocol screens.
 */
public class LoginActivity extends ShareActivity implements LoginHelper.LoginResultListener {

    @id(R.id.login_account_et)
    private EditText accountEt;

    @id(R.id.login_pwd_et)
    private EditText pwdEt;

    private LoginHelper loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loadView();
        accountEt.setText(UserConfig.getMobile());
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.login_register_info_tv).setOnClickListener(this);
        findViewById(R.id.login_forget_tv).setOnClickListener(this);
        findViewById(R.id.login_protocol_tv).setOnClickListener(this);
        loginHelper = new LoginHelper(this);
        loginHelper.setLoginResultListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                hideInputKeyboard();
                if (accountEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入手机号或编号");
                } else if (pwdEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入密码");
                } else {
                    login();
                }
                break;
            case R.id.login_register_tv:
                startActivity(new Intent(this, SimpleRegisterActivity.class));
                break;
            case R.id.login_register_info_tv:
                startActivity(new Intent(this, RegisterInfoActivity.class));
                break;
            case R.id.login_forget_tv:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
            case R.id.login_protocol_tv:
                startActivity(new Intent(this, ProtocolActivity.class).putExtra("behavior", 1));
                break;
            default:
                break;
        }
    }

    private void login() {
        final String account = accountEt.getText().toString();
        final String password = pwdEt.getText().toString();
        showLoading();
        Requester.login(account, password, 1, null, new HttpCallBack<UserInfoBean>() {
            @Override
            public void onSucceed(UserInfoBean bean) {
                UserConfig.setMobile(account);
                UserConfig.setPassword(password);
                enter(bean);
            }

            @Override
            protected void onComplete(boolean success) {
                // On success the IM login owns the loading dialog.
                if (!success) {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Stores the session, logs in to IM and opens the main screen.
     */
    private void enter(UserInfoBean bean) {
        UserConfig.setRequestToken(bean.getToken());
        UserConfig.updateUserInfo(bean);
        LoginBusiness.loginIm(bean.getUser().getId(), bean.getImsign(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                dismissLoading();
                showWarmToast("登录失败，请重新登录");
            }

            @Override
            public void onSuccess() {
                TIMOfflinePushSettings setting = new TIMOfflinePushSettings();
                setting.setEnabled(true);
                TIMManager.getInstance().setOfflinePushSettings(setting);
                dismissLoading();
                startActivity(new Intent(LoginActivity.this, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
    }

    @Override
    public void onLoginSucceed(UserInfoBean userInfoBean, ShareUserInfo userInfo, int loginType) {
        // A third-party account without a user must first be bound to one.
        if (userInfoBean.getUser() == null) {
            startActivity(new Intent(this, BindActivity.class)
                    .putExtra("loginType", loginType)
                    .putExtra("other", userInfo.other));
        } else {
            showLoading();
            enter(userInfoBean);
        }
    }

    @Override
    public void onLoginFail() {
        showWarmToast("登录失败");
    }
}
