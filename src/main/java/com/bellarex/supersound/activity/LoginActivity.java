/*
 * Signs a user in by password or through QQ or Weibo, then opens the main screen. Password login
 * goes from Requester.login to enter. A platform sign-in builds a ShareUserInfo from the
 * platform's auth and profile replies and hands it to loginHelper, whose answer comes back in
 * onLoginSucceed or onLoginFail. enter stores the session and logs in to IM; only after IM
 * succeeds does it turn on offline push and start MainActivity. The loading dialog shown before a
 * request stays up through the IM login and is dismissed by enter's callbacks, or by login's
 * onComplete if the request fails.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.bean.LoginType;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.sharelib.share.ShareActivity;
import com.pellalio.sharelib.share.LoginHelper;
import com.pellalio.sharelib.share.ShareUserInfo;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: password login (the same sequence as BindActivity: token and user stored, IM login, offline
 * push on, then the main screen on a new task); a QQ or Weibo sign-in hands the platform user to
 * LoginHelper, and an account not yet bound to a user goes to BindActivity. Also the way to the register, forgotten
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
        // Prefilled with the account stored by the last successful password login.
        accountEt.setText(UserConfig.getMobile());
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.login_register_info_tv).setOnClickListener(this);
        findViewById(R.id.login_forget_tv).setOnClickListener(this);
        findViewById(R.id.login_protocol_tv).setOnClickListener(this);
        findViewById(R.id.login_qq_tv).setOnClickListener(this);
        findViewById(R.id.login_weibo_tv).setOnClickListener(this);
        // Registered once; platform login results come back through onLoginSucceed and
        // onLoginFail.
        loginHelper = new LoginHelper(this);
        loginHelper.setLoginResultListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                hideInputKeyboard();
                // Only emptiness is checked, without trimming, so input made of spaces passes on
                // to the server.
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
            case R.id.login_qq_tv:
                loginQq();
                break;
            case R.id.login_weibo_tv:
                loginWeibo();
                break;
            default:
                break;
        }
    }

    private void login() {
        // Read untrimmed, and these exact values are stored once the server accepts them.
        final String account = accountEt.getText().toString();
        final String password = pwdEt.getText().toString();
        showLoading();
        Requester.login(account, password, 1, null, new HttpCallBack<UserInfoBean>() {
            @Override
            public void onSucceed(UserInfoBean bean) {
                // Stored only after a successful login, so a wrong password never replaces the
                // saved account.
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
     * QQ sign-in, then the QQ profile; the openid is the account's id and the key it is bound by.
     */
    private void loginQq() {
        final Tencent tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        tencent.login(this, "get_simple_userinfo", new QqListener() {
            @Override
            public void onComplete(Object response) {
                // org.json's optString returns an empty string for a missing key, so absent fields
                // become empty rather than failing.
                JSONObject auth = (JSONObject) response;
                final ShareUserInfo info = new ShareUserInfo();
                info.externalUid = auth.optString("openid");
                info.token = auth.optString("access_token");
                // The openid also goes in other, which onLoginSucceed passes to BindActivity for
                // an account not yet bound.
                info.other = info.externalUid;
                // loginHelper is called only after the profile arrives. If the profile request
                // fails, QqListener shows its toast and no login happens.
                new UserInfo(LoginActivity.this, tencent.getQQToken()).getUserInfo(new QqListener() {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject user = (JSONObject) response;
                        info.externalName = user.optString("nickname");
                        info.avatar = user.optString("figureurl_qq_2");
                        info.gender = user.optString("gender");
                        loginHelper.login(LoginType.QQ, info);
                    }
                });
            }
        });
    }

    /**
     * Holds the failure handling shared by both QQ steps; subclasses supply only onComplete, and
     * cancelling shows nothing.
     */
    private abstract class QqListener implements IUiListener {
        @Override
        public void onError(UiError error) {
            showWarmToast("QQ授权失败");
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Weibo sign-in, then the Weibo user; the uid is the account's id and the key it is bound by.
     */
    private void loginWeibo() {
        new SsoHandler(this, new AuthInfo(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, "")).authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                final Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // An invalid session stops here, before any user lookup.
                if (!token.isSessionValid()) {
                    showWarmToast("微博授权失败");
                    return;
                }
                // UsersAPI takes the uid as a long, so the string uid is parsed first.
                new UsersAPI(LoginActivity.this, WEIBO_APP_KEY, token).show(Long.parseLong(token.getUid()), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        ShareUserInfo info = new ShareUserInfo();
                        info.externalUid = token.getUid();
                        info.token = token.getToken();
                        info.other = token.getUid();
                        // A reply that is not valid JSON goes to the same Weibo failure toast, and
                        // the return keeps loginHelper from getting a half-filled info.
                        try {
                            JSONObject user = new JSONObject(response);
                            info.externalName = user.optString("screen_name");
                            info.avatar = user.optString("avatar_large");
                            info.gender = user.optString("gender");
                        } catch (JSONException e) {
                            onWeiboException(new WeiboException(e.getMessage()));
                            return;
                        }
                        loginHelper.login(LoginType.SINA, info);
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        showWarmToast("微博授权失败");
                    }
                });
            }

            @Override
            public void onWeiboException(WeiboException e) {
                showWarmToast("微博授权失败");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Stores the session, logs in to IM and opens the main screen.
     */
    private void enter(UserInfoBean bean) {
        // Token and user are stored before the IM login, so they stay stored even when the IM
        // login fails.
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
                // Offline push is turned on only after the IM login succeeds.
                TIMOfflinePushSettings setting = new TIMOfflinePushSettings();
                setting.setEnabled(true);
                TIMManager.getInstance().setOfflinePushSettings(setting);
                dismissLoading();
                // NEW_TASK together with CLEAR_TASK empties the back stack, so back from the main
                // screen does not return to login.
                startActivity(new Intent(LoginActivity.this, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
    }

    @Override
    public void onLoginSucceed(UserInfoBean userInfoBean, ShareUserInfo userInfo, int loginType) {
        // A third-party account without a user must first be bound to one.
        if (userInfoBean.getUser() == null) {
            // No loading dialog is shown on this path; the bind screen receives the platform type
            // and the platform id kept in other.
            startActivity(new Intent(this, BindActivity.class)
                    .putExtra("loginType", loginType)
                    .putExtra("other", userInfo.other));
        } else {
            // The platform path has shown no dialog until now, and enter's IM callbacks are what
            // dismiss it.
            showLoading();
            enter(userInfoBean);
        }
    }

    @Override
    public void onLoginFail() {
        showWarmToast("登录失败");
    }
}
