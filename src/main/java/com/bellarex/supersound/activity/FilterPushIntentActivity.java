/*
 * Handles a tapped push notification whose intent data URI says where to go. It first broadcasts a
 * zeroed badge count, then checks the stored login; without a user id it sends the user to
 * LoginActivity. With a login, the URI's type query parameter picks the target. For a chat, the
 * ext parameter is parsed as JSON and the IM SDK is logged in if needed before ChatActivity opens.
 * Every path ends with finish, and openProject is the fallback that starts StartActivity only when
 * no MainActivity instance exists.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.WindowManager;

import com.bellarex.supersound.bean.ExtObj;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.qcloud.presentation.business.LoginBusiness;

public class FilterPushIntentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 使状态栏透明
        super.onCreate(savedInstanceState);
        // The badge-clearing broadcast is sent on every launch, before the URI is checked, so it
        // goes out even when the intent carries no data.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.home_count_clear");
        intent.putExtra("count_num", 0);
        sendBroadcast(intent);
        Uri uri = getIntent().getData();
        if (uri != null) {
            Log.d(getClass().getSimpleName(), "\n uri is " + uri.toString());
            // The user id is required here because ReceiveIMMessage passes it to the IM login.
            if (UserConfig.isLogined() && UserConfig.getUserInfo().getUser() != null && UserConfig.getUserInfo().getUser().getId() != null) {
                String value = null;
                try {
                    // Android's Uri.getQueryParameter throws UnsupportedOperationException for an
                    // opaque URI such as mailto:x, so that case falls back to openProject.
                    value = uri.getQueryParameter("type");
                } catch (UnsupportedOperationException | NullPointerException e) {
                    openProject();
                    return;
                }
                if (value != null) {
                    // "0" opens a chat built from the ext JSON and "1" opens MessageActivity.
                    // Other values are handled like a missing type.
                    switch (value) {
                        case "0":
                            // ext may be absent, in which case getQueryParameter returns null and
                            // ReceiveIMMessage just finishes.
                            ReceiveIMMessage(uri.getQueryParameter("ext"));
                            break;
                        case "1":
                            startActivity(new Intent(this, MessageActivity.class));
                            finish();
                            break;
                        default:
                            openProject();
                            break;
                    }
                } else {
                    openProject();
                }
            } else {
                ToastUtil.getInstance().showWarmToast("请重新登录");
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Opens a C2C chat with the sender in the ext JSON. Null or empty ext, or one without a
     * sender, just finishes, and malformed JSON falls back to openProject.
     */
    private void ReceiveIMMessage(String ext) {
        // Calling equals on the literal keeps this test valid for null, since "".equals(null) is
        // false and the null check then catches it.
        if ("".equals(ext) || ext == null) {
            finish();
            return;
        }
        ExtObj obj = null;
        try {
            obj = new Gson().fromJson(ext, ExtObj.class);
        } catch (JsonSyntaxException e) {
            openProject();
            return;
        }
        // A JSON body of null yields a null object, so both that case and a missing sender end
        // quietly.
        if (obj == null || obj.getSender() == null) {
            finish();
            return;
        }
        final ExtObj finalObj = obj;
        // When the IM SDK has no logged-in user, the chat cannot open yet. The stored id and IM
        // sign are used to log in, and the chat opens only in onSuccess, after offline push is
        // turned on. A failed login sends the user back to LoginActivity.
        if (TIMManager.getInstance().getLoginUser() == null) {
            LoginBusiness.loginIm(UserConfig.getUserInfo().getUser().getId(), UserConfig.getUserInfo().getImsign(), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    ToastUtil.getInstance().showWarmToast("请重新登录");
                    startActivity(new Intent(FilterPushIntentActivity.this, LoginActivity.class));
                    finish();
                }

                @Override
                public void onSuccess() {
                    TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                    settings.setEnabled(true);
                    TIMManager.getInstance().setOfflinePushSettings(settings);
                    ChatActivity.navToChat2(FilterPushIntentActivity.this, finalObj.getSender().getIdentify(), TIMConversationType.C2C, finalObj.getSender().getNickname(), finalObj.getSender().getStar(), 1);
                    finish();
                }
            });
        } else {
            ChatActivity.navToChat2(this, finalObj.getSender().getIdentify(), TIMConversationType.C2C, finalObj.getSender().getNickname(), finalObj.getSender().getStar(), 1);
            finish();
        }
    }

    /**
     * When a MainActivity instance already exists, finishing alone returns to it; otherwise
     * StartActivity is launched first.
     */
    private void openProject() {
        if (MainActivity.getInstance() == null) {
            startActivity(new Intent(this, StartActivity.class));
        }
        finish();
    }
}
