/*
 * Shows an incoming call prompt above the lock screen, with the caller's name and whether the call
 * is video or voice, all read from intent extras. Accepting opens TRTCMainActivity as a non-host,
 * passing the room id, name, avatar and call type. Rejecting reports status 0 for the room through
 * Requester and closes on success. If nobody answers, a delayed handler message closes the prompt
 * after 30 seconds. The static flag is true from onCreate until onDestroy.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.audio_video.ui.TRTCMainActivity;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.HttpCallBack;

import java.lang.ref.WeakReference;

public class LinkDialogActivity extends BaseActivity {

    @id(R.id.bt_cancel)
    private Button reject;
    @id(R.id.bt_confirm)
    private Button confirm;

    @id(R.id.tv_msg)
    private TextView desc;

    /**
     * This value is passed on unchanged to the call screen as its "type" extra.
     */
    int linkType = 0;   //  0视频通话 其他为语音通话
    int type;
    String name = "";
    String avatar = "";
    int roomId;

    //超过30秒未响应 自动退出
    private static final int COUNT_TIME_ENTER = 0x002;
    /**
     * The handler holds the activity only through a WeakReference, so the pending 30-second
     * message does not keep a closed prompt in memory.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Public and static so other classes can read whether a prompt is currently open; onDestroy
     * clears it.
     */
    public static boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the prompt show over the keyguard, wake the screen and keep it on while
        // it is waiting for an answer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_link_dialog);
        loadView();

        flag = true;

        reject.setOnClickListener(this);
        confirm.setOnClickListener(this);

        type = getIntent().getIntExtra("type", 0);
        roomId = getIntent().getIntExtra("room_id", 0);
        name = getIntent().getStringExtra("name");
        avatar = getIntent().getStringExtra("avatar");
        linkType = getIntent().getIntExtra("linkType", 0);

        // For example, a linkType of 1 gives the caller's name followed by "邀请您语音通话".
        desc.setText(name + "邀请您" + (linkType == 0 ? "视频通话" : "语音通话"));

        // 30 * 1000 is 30000 ms. onDestroy removes the message if the prompt closes first.
        mHandler.sendEmptyMessageDelayed(COUNT_TIME_ENTER, 30 * 1000);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_cancel:

                showLoading();
                // finish() is called only from onSucceed, so the prompt stays open while the
                // request is pending and closes only once it succeeds.
                Requester.sendStatus(0,roomId, new HttpCallBack<DefaultBooleanBean>() {
                    @Override
                    public void onSucceed(DefaultBooleanBean data) {
                        finish();
                    }

                    @Override
                    protected void onComplete(boolean success) {
                        dismissLoading();
                    }
                });

                break;
            case R.id.bt_confirm:
                    // The prompt finishes right after starting the call screen, so it does not
                    // stay behind it in the back stack.
                    Intent intent = new Intent(this, TRTCMainActivity.class);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("nickname", name);
                    intent.putExtra("avatar", avatar);
                    intent.putExtra("type", linkType);
                    intent.putExtra("isHost", false);
                    startActivity(intent);
                    finish();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        flag = false;
        // Clearing the queue stops the timeout from firing for an activity that has already been
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static class MyHandler extends Handler {
        private final WeakReference<LinkDialogActivity> activityWeakReference;

        private MyHandler(LinkDialogActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LinkDialogActivity activity = activityWeakReference.get();
            // The activity may already have been collected when the message arrives, and then the
            // message is ignored.
            if (activity != null) {
                switch (msg.what) {
                    case COUNT_TIME_ENTER:
                        // 30秒
                        activity.finish();
                        break;
                }
            }
        }
    }
}
