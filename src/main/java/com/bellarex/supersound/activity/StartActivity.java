/*
 * Implements the launch screen: it decides where the app goes next and then finishes itself. A
 * first run goes to WelcomeActivity at once. A stored login first signs in to IM and then posts
 * runMain or runLogin on the handler. With no login, defaultRunLogin is posted. A push-message
 * event delivered through EventBus can pre-empt all of these by opening a chat and cancelling the
 * pending runnables. onDestroy clears the handler, and the IM callbacks check it before posting.
 */
package com.bellarex.supersound.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.ExtObj;
import com.bellarex.supersound.im.push.OfflinePushManager;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.ToastUtil;
import com.huawei.android.hms.agent.HMSAgent;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StartActivity extends Activity {


    /**
     * Holds the last target Intent built by whichever runnable runs. It is written only inside the
     * runnables.
     */
    private Intent nextIntent;


    /**
     * Used when IM login fails. Unlike defaultRunLogin, it warns the user before moving to the
     * login screen.
     */
    private Runnable runLogin = new Runnable() {
        @Override
        public void run() {
            ToastUtil.getInstance().showWarmToast("登录失败，请重新登录");
            nextIntent = new Intent(StartActivity.this, LoginActivity.class);
            StartActivity.this.startActivity(nextIntent);
            StartActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            StartActivity.this.finish();
        }
    };

    private Runnable runMain = new Runnable() {
        @Override
        public void run() {
            // Offline push is switched on in the IM SDK only on the path to MainActivity, that is,
            // after a successful IM login.
            TIMOfflinePushSettings mSettings = new TIMOfflinePushSettings();
            mSettings.setEnabled(true);
            TIMManager.getInstance().setOfflinePushSettings(mSettings);
            nextIntent = new Intent(StartActivity.this, MainActivity.class);
            StartActivity.this.startActivity(nextIntent);
            StartActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            StartActivity.this.finish();
        }
    };

    /**
     * Used when no login is stored, so there is no error to report and it navigates without a
     * toast.
     */
    private Runnable defaultRunLogin = new Runnable() {
        @Override
        public void run() {
            nextIntent = new Intent(StartActivity.this, LoginActivity.class);
            StartActivity.this.startActivity(nextIntent);
            StartActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            StartActivity.this.finish();
        }
    };


    /**
     * Created in onCreate and set to null in onDestroy. Each asynchronous path checks it for null,
     * which is how late callbacks are dropped.
     */
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any navigation starts so a push event can arrive during the wait.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        handler = new Handler();
        Log.d(OfflinePushManager.class.getSimpleName(), "onCreate currentTime : " + System.currentTimeMillis());
        setContentView(R.layout.activity_start);
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {//判断如果是华为手机，就去调用华为的推送机制。
            //华为推送平台接入 初始化华为HMS推送服务
            HMSAgent.connect(this, rst -> Log.d("PushConstants", "onCreate: " + rst));
            HMSAgent.Push.getToken(rtnCode -> Log.d("PushConstants", "onCreate: " + rtnCode));
        }

        // The first-run check wins over login state. Even on this path the code goes on to send
        // the count-clear broadcast below.
        if (UserConfig.isFirstUse()) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else if (UserConfig.isLogined()) {
            // 如果登录了，登录im
            LoginBusiness.loginIm(UserConfig.getUserInfo().getUser().getId(), UserConfig.getUserInfo().getImsign(), new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    // Both IM login outcomes wait 800 ms before navigating. Without a saved login,
                    // the wait is 1000 ms. A result that arrives after onDestroy cleared the handler
                    // is dropped.
                    if (null != handler) {
                        handler.postDelayed(runLogin, 800);
                    }
                }

                @Override
                public void onSuccess() {
                    if (null != handler) {
                        handler.postDelayed(runMain, 800);
                    }
                }
            });
        } else {
            // No IM call is needed here, so the fixed delay is the only wait before the login
            // screen.
            handler.postDelayed(defaultRunLogin, 1000);
        }
        // Sent on every launch, whatever branch was taken above, with a count of 0 under the
        // action string shown.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.home_count_clear");
        intent.putExtra("count_num", 0);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != handler) {
            // The named removals are followed by removeCallbacksAndMessages(null), which clears
            // everything posted to this handler, so no runnable can start an activity after
            // destruction.
            handler.removeCallbacks(defaultRunLogin);
            handler.removeCallbacks(runLogin);
            handler.removeCallbacks(runMain);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe
    public void openChatRoomActivityEvent(ExtObj obj) { // 收到推送消息事件后直接进入聊天页
        // Ignores events without a sender. Pending navigation is cancelled after the chat is
        // opened, so the chat screen replaces MainActivity or LoginActivity rather than appearing
        // alongside it.
        if (obj != null && obj.getSender() != null) {
            Log.d(OfflinePushManager.class.getSimpleName(), "sender identify" + obj.getSender().getIdentify() + "  sender nickname" + obj.getSender().getNickname());
            ChatActivity.navToChat2(this, obj.getSender().getIdentify(), TIMConversationType.C2C, obj.getSender().getNickname(), obj.getSender().getStar(), 1);
            finish();
            if (null != handler) {
                handler.removeCallbacks(defaultRunLogin);
                handler.removeCallbacks(runLogin);
                handler.removeCallbacks(runMain);
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(OfflinePushManager.class.getSimpleName(), "onNewIntent currentTime : " + System.currentTimeMillis());
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed, so the user cannot leave the launch screen before one of the
        // navigation paths finishes it.
        return;
    }
}
