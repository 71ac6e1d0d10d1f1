/*
 * Builds the account settings screen from the logged-in user held in UserConfig and routes every
 * tap through one onClick switch. onCreate binds views, registers this activity as the click
 * listener and picks visible rows by role. onResume repaints the nickname and avatar from the same
 * stored user. A picked image comes back through onActivityResult and goes through three steps:
 * QiniuUploadUtil uploads it, Requester.updateUser saves the returned URL, then UserConfig stores
 * the new user. Logout clears both stored tokens and restarts at LoginActivity on a fresh task.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.QiniuUploadUtil;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.bean.UserBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.bitmap.FileUtil;
import com.pellalio.baselib.view.RoundImageView;
import com.pellalio.sharelib.share.ShareActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listeners in onCreate all point at this activity, so each clickable view needs a matching case
 * in onClick or its tap is ignored.
 */
public class SettingActivity extends ShareActivity {

    @id(R.id.back_iv)
    private ImageView back;
    @id(R.id.logout_btn)
    private Button logout;
    @id(R.id.setting_avatar_ll)
    private LinearLayout avatarLl;
    @id(R.id.setting_avatar)
    private RoundImageView avatar;
    @id(R.id.title_tv)
    private TextView title;
    @id(R.id.setting_nick_ll)
    private LinearLayout nickLl;
    @id(R.id.setting_nick)
    private TextView nick;
    @id(R.id.setting_reset_pwd_ll)
    private LinearLayout resetPwdLl;
    @id(R.id.setting_profession_info_ll)
    private LinearLayout infoLl;
    @id(R.id.tv_version)
    private TextView version;
    @id(R.id.bar_share)
    private View share;
    @id(R.id.bar_code)
    private View code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Called after setContentView and before any @id field is touched, because the listener
        // and visibility code right below uses those fields.
        loadView();

        back.setOnClickListener(this);
        avatarLl.setOnClickListener(this);
        nickLl.setOnClickListener(this);
        resetPwdLl.setOnClickListener(this);
        infoLl.setOnClickListener(this);
        logout.setOnClickListener(this);
        share.setOnClickListener(this);
        code.setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.tv_protocol_private).setOnClickListener(this);

        title.setText("设置");

        // Roles 0 and 1 get the profession info row and lose the share and code entries. Any other
        // role gets share and code shown, and the info row keeps its layout visibility.
        if (UserConfig.getUserInfo().getUser().getRole() == 0 || UserConfig.getUserInfo().getUser().getRole() == 1) {
            infoLl.setVisibility(View.VISIBLE);
            share.setVisibility(View.GONE);
            code.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
            code.setVisibility(View.VISIBLE);
        }

        getVersionName();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on each resume rather than only in onCreate, so a nickname or avatar changed
        // on another screen shows up when the user comes back here.
        nick.setText(UserConfig.getUserInfo().getUser().getNickname());
        // The avatar is loaded only when the stored value differs from this exact path string. For
        // that value the RoundImageView keeps whatever it already shows.
        if (!UserConfig.getUserInfo().getUser().getAvatar().equals("/img/avatar.png")) {
            GlideUtil.showImage(this, UserConfig.getUserInfo().getUser().getAvatar(), avatar);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK and a non-null Intent is handled. A cancelled pick or
        // any other request falls through with no effect.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            final String url = FileUtil.uri2filePath(data.getData());
            // Any path containing ".gif" anywhere is refused with a warning toast before the
            // upload UI is shown, so no loading state needs dismissing here.
            if (url.contains(".gif")) {
                showWarmToast("暂不支持.gif图片");
                return;
            }
            final List<File> list = new ArrayList<>();
            list.add(new File(url));
            showUploading();
            // A single-file list is uploaded. Progress and the final result arrive through the
            // callback, and the uploading indicator shown just above stays up until one of the
            // completion branches dismisses it.
            QiniuUploadUtil.getInstance().upload(5, list, new QiniuUploadUtil.UploadCallBack() {
                @Override
                public void progressCallBack(int index, int current, int total) {
                    // Passes current first and index second, which is the reverse of the order the
                    // callback receives them.
                    updateUploading(current, index);
                }

                @Override
                public void uploadComplete(boolean isSucceed, List<String> urls) {
                    if (isSucceed) {
                        // Only the avatar is updated. Nickname and the other string fields are
                        // sent as empty strings, and the gender already stored is sent back so it
                        // is kept. urls.get(0) is the single uploaded file's URL.
                        Requester.updateUser("", urls.get(0), "", UserConfig.getUserInfo().getUser().getGender(), "", new HttpCallBack<UserBean>() {
                            @Override
                            public void onSucceed(UserBean data) {
                                // The server's returned user replaces the cached one, and
                                // updateUserInfo then persists it, so later reads of UserConfig,
                                // including onResume, see the new avatar.
                                UserConfig.getUserInfo().setUser(data);
                                UserConfig.updateUserInfo(UserConfig.getUserInfo());
                                showSuccessToast("保存成功");
                                // Shows the local file path that was just uploaded, not the remote
                                // URL, so the image appears without another download.
                                GlideUtil.showLocalImg(SettingActivity.this, url, avatar);
                            }

                            @Override
                            protected void onComplete(boolean isSucceed) {
                                // Dismisses loading for both success and failure of the profile
                                // save, since onSucceed itself does not dismiss it.
                                dismissLoading();
                            }
                        });
                    } else {
                        // Upload failure never reaches updateUser, so the loading state must be
                        // dismissed here directly.
                        showWarmToast("上传图片失败");
                        dismissLoading();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.logout_btn:
                // The loading state covers the IM logout call. Both callbacks below dismiss it and
                // then perform the same local cleanup.
                showLoading();
                LoginBusiness.logout(new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        dismissLoading();
                        UserConfig.setRequestToken("");
                        QiniuUploadUtil.token = "";
                        // 无论退出登录是否成功都跳转到登录页
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }

                    @Override
                    public void onSuccess() {
                        dismissLoading();
                        // Both the request token and the static upload token are blanked, so no
                        // later request or upload reuses the old session's credentials.
                        UserConfig.setRequestToken("");
                        QiniuUploadUtil.token = "";
                        // NEW_TASK together with CLEAR_TASK drops every activity in the current
                        // task, so back from the login screen cannot return to settings.
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                });
                break;
            case R.id.setting_avatar_ll:
                selectImg();
                break;
            case R.id.setting_nick_ll:
                startActivity(new Intent(this, EditNickActivity.class));
                break;
            case R.id.setting_reset_pwd_ll:
                startActivity(new Intent(this, EditPwdActivity.class));
                break;
            case R.id.setting_profession_info_ll:
                startActivity(new Intent(this, ProfessionInfoActivity.class));
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(this, ProtocolActivity.class).putExtra("behavior", 1));
                break;
            case R.id.tv_protocol_private:
                startActivity(new Intent(this, ProtocolActivity.class).putExtra("behavior", 1).putExtra("protocol", 1));
                break;
            case R.id.bar_share:
                // The share URL is fetched from the server first. The share dialog opens only
                // after that succeeds, and each target uses the returned string as its link.
                Requester.showSalesShareUrl(new HttpCallBack<DefaultStringBean>() {
                    @Override
                    public void onSucceed(final DefaultStringBean data) {
                        super.onSucceed(data);
                        DialogUtils.getInstance().getShareDialog(SettingActivity.this, new DialogUtils.ShareCallBack() {
                            @Override
                            public void onShareCallBack(int shareWhich) {
                                // Choices 0 and 1 both go to shareUrlToWeixin and differ only in
                                // the final boolean, false versus true. 2 goes to shareToQq and 3
                                // to shareToWeibo. Any other value does nothing. Each title is the
                                // user's name followed by the same fixed text.
                                switch (shareWhich) {
                                    case 0:
                                        shareUrlToWeixin(UserConfig.getUserInfo().getUser().getName() + "邀请你注册下载博影问道", "", "", data.getData(), false);
                                        break;
                                    case 1:
                                        shareUrlToWeixin(UserConfig.getUserInfo().getUser().getName() + "邀请你注册下载博影问道", "", "", data.getData(), true);
                                        break;
                                    case 2:
                                        shareToQq(UserConfig.getUserInfo().getUser().getName() + "邀请你注册下载博影问道", "", "", data.getData());
                                        break;
                                    case 3:
                                        shareToWeibo(UserConfig.getUserInfo().getUser().getName() + "邀请你注册下载博影问道", "", "", data.getData());
                                        break;
                                }
                            }
                        }).show();
                    }
                });
                break;
            case R.id.bar_code:
                startActivity(new Intent(this, QccodeActivity.class));
                break;
        }
    }

    public void getVersionName() {
        try {
            // Reads this app's own package info with flag 0. If the lookup throws, the stack trace
            // is printed and the version label keeps its layout text.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText(pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
