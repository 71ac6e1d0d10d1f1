// Stand-in for the Tencent LiteAV live player (decodes and draws nothing): the player. It plays every stream for a nominal DURATION seconds: BEGIN, then a
// PROGRESS event each second (position and duration in seconds), then END, all posted to the
// main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LOCAL_VIDEO = 6;

    /** Length of every stream, in seconds: nothing is decoded to learn the real one. */
    public static final int DURATION = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private boolean hardwareDecode;
    private int renderRotation;
    private int renderMode;
    private int position;
    private boolean paused;

    private final Runnable begin = () -> {
        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        tick();
    };
    private final Runnable next = () -> {
        position = Math.min(position + 1, DURATION);
        tick();
    };

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    /** Starts from 0; returns 0, or -1 for an empty URL. */
    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        stopPlay(false);
        position = 0;
        paused = false;
        handler.post(begin);
        return 0;
    }

    public void stopPlay(boolean clearLastFrame) {
        paused = false;
        handler.removeCallbacks(begin);
        handler.removeCallbacks(next);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(next);
    }

    public void resume() {
        if (paused) {
            paused = false;
            handler.postDelayed(next, 1000);
        }
    }

    /** Moves to the given second. */
    public void seek(int seconds) {
        position = Math.max(0, Math.min(seconds, DURATION));
    }

    private void tick() {
        Bundle progress = new Bundle();
        progress.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, position);
        progress.putInt(TXLiveConstants.EVT_PLAY_DURATION, DURATION);
        event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress);
        if (position >= DURATION) {
            event(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
        } else if (!paused) {
            handler.postDelayed(next, 1000);
        }
    }

    private void event(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(event, param);
        }
    }
}
