/*
 * Sends a third-party login to the server and reports the outcome to one listener. login maps the
 * LoginType to an integer code and shows the activity's loading UI except for SINA. It then passes
 * the ShareUserInfo fields to Requester.login. The callback forwards success or either kind of
 * error to the listener set with setLoginResultListener, and it dismisses the loading UI in
 * onComplete.
 */
package com.pellalio.sharelib.share;

import com.pellalio.baselib.bean.LoginType;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.util.HttpCallBack;
import com.bellarex.supersound.util.Requester;

/**
 *  登录的帮助类
 */
public class LoginHelper {
    private BaseShareActivity shareActivity;
    private LoginResultListener loginResultListener;


    public LoginHelper(BaseShareActivity shareActivity) {
        this.shareActivity = shareActivity;

    }

    /**
     * 登陆方法
     *
     * @param type      登陆的方式
     * @param userInfo 第三方返回的用户信息
     */
    public void login(final LoginType type, final ShareUserInfo userInfo) {
        final int loginType;
        // SINA logins do not show the loading UI here, but onComplete calls dismissLoading for
        // every type.
        if (type != LoginType.SINA) {
            shareActivity.showLoading();
        }
        // Codes sent to the server: SINA 2, QQ 3, WECHAT 4, EMAIL 6, and 1 for any other type.
        switch (type) {
            case SINA:
                loginType = 2;
                break;
            case QQ:
                loginType = 3;
                break;
            case WECHAT:
                loginType = 4;
                break;
            case EMAIL:
                loginType = 6;
                break;
            default:
                loginType = 1;
                break;
        }
        // 登陆到服务器
        Requester.login(loginType, userInfo.externalUid, userInfo.externalName, userInfo.token, null, userInfo.other, userInfo.avatar, userInfo.gender, new HttpCallBack<UserInfoBean>() {
            @Override
            public void onSucceed(UserInfoBean userInfoBean) {
                // The listener field is read when the response arrives, so a listener set after
                // login is called still gets the result. With none set, the result is dropped.
                if (loginResultListener != null) {
                    loginResultListener.onLoginSucceed(userInfoBean, userInfo, loginType);
                }
            }


            @Override
            protected void onNetError() {
                if (loginResultListener != null) {
                    loginResultListener.onLoginFail();
                }
                // The listener is told first, and then the base handler runs.
                super.onNetError();
            }

            @Override
            protected void onServerError(UserInfoBean userInfoBean) {
                if (loginResultListener != null) {
                    loginResultListener.onLoginFail();
                }
                super.onServerError(userInfoBean);
            }

            @Override
            protected void onComplete(boolean succeed) {
                // Loading is dismissed here rather than in the success or error handlers.
                shareActivity.dismissLoading();
            }

        });
    }

    public void dismissDialog() {
    }

    public void setLoginResultListener(LoginResultListener loginResultListener) {
        this.loginResultListener = loginResultListener;
    }

    public interface LoginResultListener {
        void onLoginSucceed(UserInfoBean userInfoBean, ShareUserInfo userInfo, int loginType);

        void onLoginFail();
    }
}
