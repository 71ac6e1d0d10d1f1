/*
 * Plays a single video from an intent-supplied path through a live-player SDK, with a play/pause
 * button, a seek bar, a fullscreen toggle and share actions. onCreate builds the animations and
 * player, then initVideo clicks the play button programmatically, which routes through onClick and
 * playVideo to startPlayRtmp. Player callbacks in onPlayEvent drive the loading spinner, the time
 * labels and the seek bar, and they restore a saved position on the first progress event. When a
 * "toolBeanId" extra is present, the watched position is reported to the server on entry and on
 * exit and is returned to the caller as the activity result.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.util.CurLiveInfo;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.DisplayUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.FixedImageView;
import com.pellalio.sharelib.share.ShareActivity;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Locale;

public class VideoActivity extends ShareActivity implements ITXLivePlayListener {

    @BaseActivity.id(R.id.video_view)
    private TXCloudVideoView mPlayerView;
    @BaseActivity.id(R.id.full_rl)
    private RelativeLayout fullRl;
    @BaseActivity.id(R.id.seekbar)
    private SeekBar mSeekBar;
    @BaseActivity.id(R.id.video_play)
    private ImageView mBtnPlay;
    @BaseActivity.id(R.id.fix)
    private FixedImageView imageView;
    @BaseActivity.id(R.id.progress_bar)
    private ProgressBar mLoadingView;
    @BaseActivity.id(R.id.video_all)
    private ImageView full;

    @BaseActivity.id(R.id.video_cur_time)
    private TextView mTextStart;
    @BaseActivity.id(R.id.video_total_time)
    private TextView mTextDuration;
    @BaseActivity.id(R.id.video_details_tv)
    private TextView desc;

    private TXLivePlayer mLivePlayer;
    /**
     * Time of the last accepted progress update or seek release; progress events arriving within
     * 500 ms of it are ignored.
     */
    private long mTrackingTouchTS = 0;
    /**
     * Set when startPlay succeeds, so the first-render event can log how long startup took.
     */
    private long mStartPlayTS = 0;
    /**
     * mVideoPlay means a play session has been started; mVideoPause is only meaningful while
     * mVideoPlay is true.
     */
    private boolean mVideoPlay;
    private boolean mVideoPause;
    private boolean mHWDecode;
    /**
     * True while the user drags the seek bar, so player progress events don't move the thumb under
     * the finger.
     */
    private boolean mStartSeek;
    /**
     * Becomes true on the first progress event, the first point at which the duration is known and
     * the saved position can be applied.
     */
    private boolean isSetSeekMax;
    @BaseActivity.id(R.id.play_info_ll)
    private LinearLayout infoLl;
    @BaseActivity.id(R.id.video_back)
    private ImageView back;
    /**
     * Built once in onCreate and reused; each is 300 ms and slides its view by its own size
     * (bottom) or 1.5 times its width (left/right).
     */
    TranslateAnimation bottomHiddenAction, bottomShowAction, leftHiddenAction, leftShowAction, rightHiddenAction, rightShowAction;

    // 直播的实时推流的播放参数
    private TXLivePlayConfig mPlayConfig;

    /**
     * Portrait height of the video view, computed in onCreate and reapplied when leaving
     * fullscreen.
     */
    private int height;
    private static final float CACHE_TIME_FAST = 1.0f;
    private static final float CACHE_TIME_SMOOTH = 5.0f;
    private static final int CACHE_STRATEGY_FAST = 1;   //极速
    private static final int CACHE_STRATEGY_SMOOTH = 2; //流畅
    private static final int CACHE_STRATEGY_AUTO = 3;   //自动
    /**
     * 0 matches none of the strategy constants, so the first setCacheStrategy call is never
     * skipped by its early return.
     */
    private int mCacheStrategy = 0;
    /**
     * Not reassigned anywhere in this class, so every VOD-type check below takes its pause/resume
     * branch.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO;
    @BaseActivity.id(R.id.iv_share)
    private ImageView share;
    private long startTime = System.currentTimeMillis();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_video);
        loadView();
        // Without a video path nothing can play, so the activity closes before any view or player
        // setup.
        String url = getIntent().getStringExtra("play_url");
        if (null == url) {
            showWarmToast("缺少参数");
            finish();
            return;
        }
        if (getIntent().getStringExtra("play_desc") != null)
            desc.setText(getIntent().getStringExtra("play_desc"));

        // The full URL is kept in the shared CurLiveInfo holder; startPlayRtmp reads it from
        // there, and onDestroy resets it.
        CurLiveInfo.playUrl = Constants.IMAGE_HOST + url;
        full.setOnClickListener(this);
        back.setOnClickListener(this);
        // The click listener must be set before initVideo, because initVideo starts playback
        // through mBtnPlay.performClick().
        mBtnPlay.setOnClickListener(this);
        imageView.setOnClickListener(this);
        share.setOnClickListener(this);
        // Bottom bar: moves from its own position down by 100% of its height to hide, and the
        // reverse to show.
        bottomHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        bottomShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        bottomHiddenAction.setDuration(300);
        bottomShowAction.setDuration(300);
        // Back button: slides left by 150% of its width, so it fully leaves the screen edge.
        leftHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        leftShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        leftHiddenAction.setDuration(300);
        leftShowAction.setDuration(300);
        // Share button mirrors the back button on the right side.
        rightHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        rightShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        rightHiddenAction.setDuration(300);
        rightShowAction.setDuration(300);
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // initVideo creates a fresh config again, so this instance is replaced straight away; the
        // player created here is reused there.
        mPlayConfig = new TXLivePlayConfig();
        if (mLivePlayer == null)
            mLivePlayer = new TXLivePlayer(this);

        initVideo();
        // A tool id means this video belongs to a tracked item: the share button is shown and an
        // opening record with the saved position and flag 0 is sent, while back() later sends flag
        // 1.
        if (getIntent().getStringExtra("toolBeanId") != null) {
            share.setVisibility(View.VISIBLE);
            showLoading();
            Requester.readMedicineTool(getIntent().getStringExtra("toolBeanId"),
                    getIntent().getIntExtra("last_play_time", 0), 0, new HttpCallBack<DefaultBooleanBean>() {
                        @Override
                        protected void onComplete(boolean success) {
                            dismissLoading();
                        }
                    });
        }
        // 16:9 height from screen width, e.g. 1080 px wide gives (int) 607.5 = 607 px.
        height = (int) (DisplayUtil.getInstance().getMobileWidth(this) * 0.5625);
    }

    /**
     * Resets any previous session, applies the auto cache strategy, then simulates a play tap so
     * playback starts through the same path a user tap uses.
     */
    private void initVideo() {
        stopVideo();
        mPlayConfig = new TXLivePlayConfig();
        if (mLivePlayer == null)
            mLivePlayer = new TXLivePlayer(this);
        mPlayerView.disableLog(false);
        // Must follow player creation, since setCacheStrategy pushes the config into mLivePlayer.
        setCacheStrategy(CACHE_STRATEGY_AUTO);  //缓存策略
        mBtnPlay.performClick();
    }

    /**
     * Toggles between pause and resume for on-demand types. Other types fully stop. When nothing
     * has started yet, it starts playback and flips mVideoPlay only if the start call succeeded.
     */
    private void playVideo() {           //播放或暂停
        if (mVideoPlay) {
            if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS ||
                    mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4 || mPlayType == TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO) {
                if (mVideoPause) {
                    mLivePlayer.resume();
                    mBtnPlay.setImageResource(R.drawable.video_pause);
                } else {
                    mLivePlayer.pause();
                    mBtnPlay.setImageResource(R.drawable.video_start);
                }
                // Flipped after the branch, so mVideoPause reflects the state just applied.
                mVideoPause = !mVideoPause;
            } else {
                stopPlayRtmp();
                mVideoPlay = !mVideoPlay;
            }
        } else {
            // A failed start leaves mVideoPlay false, so the next tap tries to start again.
            if (startPlayRtmp()) {
                mVideoPlay = !mVideoPlay;
            }
        }
    }

    /**
     * Returns the UI to the not-started state; mVideoPlay=false makes the next play tap call
     * startPlayRtmp again.
     */
    private void stopVideo() {         //停止播放
        stopPlayRtmp();
        mVideoPlay = false;
        mVideoPause = false;
        mTextStart.setText("00:00");
        mSeekBar.setProgress(0);
    }

    /**
     * FAST pins the auto-adjusted cache to 1 s at both bounds, SMOOTH turns auto-adjust off with a
     * fixed 5 s cache, and AUTO lets the cache float between 1 s and 5 s. An unknown value is
     * stored but changes no config.
     */
    public void setCacheStrategy(int nCacheStrategy) {
        if (mCacheStrategy == nCacheStrategy) return;

        mCacheStrategy = nCacheStrategy;

        switch (nCacheStrategy) {
            case CACHE_STRATEGY_FAST:
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_SMOOTH:
                mPlayConfig.setAutoAdjustCacheTime(false);
                mPlayConfig.setCacheTime(CACHE_TIME_SMOOTH);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_AUTO:
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;
        }
    }

    /**
     * Handles the SDK's playback events. Negative event codes are errors, and their message is
     * shown to the user after the branch-specific handling.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {  //视频播放开始，播放loading过程结束
            mLoadingView.setVisibility(View.GONE);
            long playCost = System.currentTimeMillis() - mStartPlayTS;
            Log.d("AutoMonitor", "PlayFirstRender,cost=" + playCost);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (mStartSeek) {
                return;
            }
            // Both values are in seconds, as the mm:ss formatting below assumes; e.g. 125 becomes
            // "02:05".
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            long curTS = System.currentTimeMillis();

            // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            // Updating the timestamp here also throttles ordinary progress: with the last touch
            // long ago, events at 0, 300 and 600 ms update at 0 and 600 ms and skip 300.
            mTrackingTouchTS = curTS;

            mTextStart.setText(String.format(Locale.CHINA, "%02d:%02d", progress / 60, progress % 60));
            mTextDuration.setText(String.format(Locale.CHINA, "%02d:%02d", duration / 60, duration % 60));
            // The seek bar's range is set to the duration once, then the saved position from the
            // intent (default 0) is shown and sought to. Later events just move the thumb.
            if (!isSetSeekMax) {
                isSetSeekMax = true;
                mSeekBar.setMax(duration);
                mSeekBar.setProgress(getIntent().getIntExtra("last_play_time", 0));
                mLivePlayer.seek(getIntent().getIntExtra("last_play_time", 0));
            } else {
                if (mSeekBar != null) {
                    mSeekBar.setProgress(progress);
                }
            }
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // On disconnect or end the session is torn down as in stopVideo, so progress reads 0.
            // back() relies on this by treating 0 as having watched to the end.
            stopPlayRtmp();
            mVideoPlay = false;
            mVideoPause = false;
            mTextStart.setText("00:00");
            mSeekBar.setProgress(0);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {   //视频播放loading
            mLoadingView.setVisibility(View.VISIBLE);
        }

        if (event < 0) {
            showWarmToast(param.getString(TXLiveConstants.EVT_MSG));
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Network statistics are not used.
     */
    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes only if the user had not paused, so a manual pause survives leaving and
        // returning to the screen.
        if (mVideoPlay && !mVideoPause) {
            if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS ||
                    mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4 || mPlayType == TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO) {
                if (mLivePlayer != null) {
                    mLivePlayer.resume();
                }
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // stopPlay(true) also clears the last frame. The fields are nulled so the lifecycle
        // methods that null-check them skip work afterwards.
        if (null != mLivePlayer) {
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }

        if (null != mPlayerView) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
        mPlayConfig = null;
        CurLiveInfo.resetCurLiveInfo();
    }

    /**
     * Pauses on-demand playback whenever the activity is hidden, whatever the user's pause state.
     * onResume decides whether to resume.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS ||
                mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4 || mPlayType == TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    /**
     * The pause icon is set first and restored to the play icon if startPlay returns non-zero. The
     * player is re-bound to the view, listener and config on every start, because stopPlayRtmp
     * detaches the listener.
     */
    private boolean startPlayRtmp() { //开始播放视频
        mBtnPlay.setImageResource(R.drawable.video_pause);
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        // mHWDecode is never set in this class, so its default of false selects software decoding.
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);
        int result = mLivePlayer.startPlay(CurLiveInfo.playUrl, mPlayType);
        if (result != 0) {
            mBtnPlay.setImageResource(R.drawable.video_start);
            return false;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mStartPlayTS = System.currentTimeMillis();
        return true;
    }

    /**
     * Both stay at 0 and are passed to the player on each start.
     */
    private int mCurrentRenderMode = 0;
    private int mCurrentRenderRotation = 0;

    private void stopPlayRtmp() {
        mBtnPlay.setImageResource(R.drawable.video_start);
        mLoadingView.setVisibility(View.GONE);
        if (mLivePlayer != null) {
            // The listener is detached before stopping, so events raised during the stop don't
            // reach onPlayEvent.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    /**
     * Chooses the mode from the current orientation. From portrait it requests landscape, hides
     * the info panel and fills the parent. Otherwise it returns to portrait at the 16:9 height
     * computed in onCreate. back() uses infoLl being GONE as the "in fullscreen" signal.
     */
    private void changeOrientation() {
        RelativeLayout.LayoutParams params;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            infoLl.setVisibility(View.GONE);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            infoLl.setVisibility(View.VISIBLE);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPlayerView.setLayoutParams(params);
    }

    /**
     * The back button's visibility decides whether all overlay controls are shown or hidden. Share
     * is only shown when a tool id exists, but hiding applies to it unconditionally.
     */
    private void showHideCtrl() {
        if (back.getVisibility() == View.GONE) {
            fullRl.startAnimation(bottomShowAction);
            fullRl.setVisibility(View.VISIBLE);
            back.startAnimation(leftShowAction);
            back.setVisibility(View.VISIBLE);
            if (getIntent().getStringExtra("toolBeanId") != null) {
                share.startAnimation(rightShowAction);
                share.setVisibility(View.VISIBLE);
            }
        } else {
            fullRl.startAnimation(bottomHiddenAction);
            fullRl.setVisibility(View.GONE);
            back.startAnimation(leftHiddenAction);
            back.setVisibility(View.GONE);
            share.startAnimation(rightHiddenAction);
            share.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play:
                playVideo();
                break;
            // Tapping the video surface toggles the overlay controls.
            case R.id.fix:
                showHideCtrl();
                break;
            case R.id.video_back:
                back();
                break;
            case R.id.video_all:
                changeOrientation();
                break;
            case R.id.iv_share:
                // Each share type uses the description as both title and text, the cover image
                // under IMAGE_HOST, and a link carrying type 6, the tool id and the URL-encoded
                // nickname. Types 0 and 1 both go to WeChat and differ only in the final boolean.
                DialogUtils.getInstance().getShareDialog(this, new DialogUtils.ShareCallBack() {
                    @Override
                    public void onShareCallBack(int type) {
                        String id = getIntent().getStringExtra("toolBeanId");
                        String nickname = urlEncode(UserConfig.getUserInfo().getUser().getNickname());
                        switch (type) {
                            case 0:
                                shareUrlToWeixin(desc.getText().toString(), desc.getText().toString(),
                                        Constants.IMAGE_HOST + getIntent().getStringExtra("cover"),
                                        String.format(Locale.CHINA,
                                                "http://share.example/share/index?type=%d&id=%s&nickname=%s",
                                                6, id, nickname), false);
                                break;
                            case 1:
                                shareUrlToWeixin(desc.getText().toString(), desc.getText().toString(),
                                        Constants.IMAGE_HOST + getIntent().getStringExtra("cover"),
                                        String.format(Locale.CHINA,
                                                "http://share.example/share/index?type=%d&id=%s&nickname=%s",
                                                6, id, nickname), true);
                                break;
                            case 2:
                                shareToQq(desc.getText().toString(), desc.getText().toString(),
                                        Constants.IMAGE_HOST + getIntent().getStringExtra("cover"),
                                        String.format(Locale.CHINA,
                                                "http://share.example/share/index?type=%d&id=%s&nickname=%s",
                                                6, id, nickname));
                                break;
                            case 3:
                                shareToWeibo(desc.getText().toString(), desc.getText().toString(),
                                        Constants.IMAGE_HOST + getIntent().getStringExtra("cover"),
                                        String.format(Locale.CHINA,
                                                "http://share.example/share/index?type=%d&id=%s&nickname=%s",
                                                6, id, nickname));
                                break;
                        }
                    }
                }).show();

                break;
        }
    }

    /**
     * The system back key follows the same path as the on-screen back button, so it leaves
     * fullscreen before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * In fullscreen this only rotates back. Otherwise, for tracked tools, it reports the position
     * with flag 1, then sets the result and finishes inside the callback, regardless of its
     * success flag. Untracked videos finish immediately.
     */
    private void back() {
        if (infoLl.getVisibility() == View.GONE) {
            changeOrientation();
        } else {
            if (getIntent().getStringExtra("toolBeanId") != null) {
                showLoading();
                // Progress 0 is taken to mean playback ended (onPlayEvent resets it to 0), so the
                // full duration is reported instead. E.g. a finished 300 s video reports 300.
                Requester.readMedicineTool(getIntent().getStringExtra("toolBeanId"),
                        mSeekBar.getProgress() == 0 ? mSeekBar.getMax() : mSeekBar.getProgress(), 1,
                        new HttpCallBack<DefaultBooleanBean>() {
                            @Override
                            protected void onComplete(boolean success) {
                                setResult(RESULT_OK,
                                        new Intent().putExtra("last_play_time",
                                                mSeekBar.getProgress() == 0 ? mSeekBar.getMax()
                                                        : mSeekBar.getProgress()));
                                dismissLoading();
                                finish();
                            }
                        });
            } else finish();
        }
    }


    /**
     * The three callbacks share the flag and timestamp with onPlayEvent. Dragging suspends
     * progress updates, and releasing seeks and starts a 500 ms window in which stale progress
     * events are ignored.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for user drags and programmatic updates alike, so the current-time label always
            // matches the thumb.
            mTextStart.setText(String.format(Locale.CHINA, "%02d:%02d", progress / 60, progress % 60));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mStartSeek = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mLivePlayer != null) {
                // The seek bar's units are seconds, because its max was set from the duration in
                // seconds.
                mLivePlayer.seek(seekBar.getProgress());
            }
            mTrackingTouchTS = System.currentTimeMillis();
            mStartSeek = false;
        }
    };
}
