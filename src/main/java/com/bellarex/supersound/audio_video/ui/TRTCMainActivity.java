package com.bellarex.supersound.audio_video.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the TRTC video/voice call screen (the call itself is the device's and the TRTC SDK's
 * work, which this build does not have): shows who is in the room and hangs up. {@link #flag} is
 * true while the screen is open, so other calls are refused meanwhile.
 * Extras: roomId (int), nickname, avatar, type (0 video, otherwise voice), isHost.
 */
public class TRTCMainActivity extends Activity {

    /**
     * 正在通话
     */
    public static boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = true;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#263238"));
        TextView info = new TextView(this);
        info.setTextColor(Color.WHITE);
        info.setTextSize(18);
        info.setText((getIntent().getIntExtra("type", 0) == 0 ? "视频连线: " : "语音连线: ")
                + getIntent().getStringExtra("nickname") + "\n房间 " + getIntent().getIntExtra("roomId", 0));
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(v -> finish());
        root.addView(info);
        root.addView(hangUp);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flag = false;
    }
}
