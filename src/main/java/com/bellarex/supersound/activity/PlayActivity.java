/*
 * Plays one course as a live stream or an on-demand video. It fetches the course details, puts the
 * chosen play URL and the details into the static CurLiveInfo, builds three tabs, and starts a
 * TXLivePlayer by clicking the play button, whose handler either starts and stops playback or
 * pauses and resumes it. For live courses a weak-referencing Handler fetches the details again
 * every 5 s, and restarts playback when the live status turns from 1 to 0. Player events drive the
 * seek bar and time labels. The back action first leaves landscape, then reports the watch
 * position and finishes.
 */
package com.bellarex.supersound.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.bellarex.supersound.bean.CourseBean;
import com.bellarex.supersound.bean.CourseDetailsBean;
import com.bellarex.supersound.bean.LiveBean;
import com.bellarex.supersound.bean.LiveCutEvent;
import com.bellarex.supersound.fragment.ClassDetailsFragment;
import com.bellarex.supersound.fragment.GuestDetailsFragment;
import com.bellarex.supersound.fragment.LiveOnlineQuestionFragment;
import com.bellarex.supersound.fragment.VideoOnlineQuestionFragment;
import com.bellarex.supersound.util.CurLiveInfo;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.DisplayUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.FixedImageView;
import com.pellalio.sharelib.share.ShareActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe 可以直播和点播
 */

public class PlayActivity extends ShareActivity implements ITXLivePlayListener{
    /**
     * Read from the intent extra "courseBean"; its id keys every details and watch request, and
     * the screen finishes at once without it.
     */
    private CourseBean courseBean;
    /**
     * False until the first progress event, which sets the seek bar max from the duration instead
     * of moving the thumb; onCutLiveEvent clears it so a new clip gets its own max.
     */
    private boolean isSetSeekMax;
    /**
     * Strategy ids for setCacheStrategy; initVideo always asks for CACHE_STRATEGY_AUTO.
     */
    private static final int CACHE_STRATEGY_FAST	= 1;	  //极速
    private static final int CACHE_STRATEGY_SMOOTH	= 2;	  //流畅
    private static final int CACHE_STRATEGY_AUTO    = 3;      //自动

    /**
     * Cache bounds in seconds: AUTO adjusts between 1 and 5, FAST pins both bounds at 1, SMOOTH
     * fixes the cache at 5 with no adjusting.
     */
    private static final float CACHE_TIME_SMOOTH    = 5;      //流畅
    private static final float CACHE_TIME_FAST      = 1;      //极速
    @id(R.id.seekbar)
    private SeekBar mSeekBar;                           // 滚动条
    /**
     * Time of the last accepted progress event or of the last seek-bar release; progress events
     * arriving within 500 ms of it are dropped.
     */
    private long mTrackingTouchTS = 0;
    /**
     * True between touching and releasing the seek bar, so player progress does not move the thumb
     * under the finger.
     */
    private boolean mStartSeek = false;
    @id(R.id.video_cur_time)
    private TextView mTextStart;                        //起始时间
    private TXLivePlayer mLivePlayer;
    @id(R.id.video_play)
    private ImageView mBtnPlay;                         //播放按钮
    @id(R.id.fix)
    private FixedImageView imageView;
    @id(R.id.play_info_ll)
    private LinearLayout infoLl;
    @id(R.id.video_total_time)
    private TextView mTextDuration;                     //总时间
    /**
     * Set when startPlay succeeds; the first-frame event logs the time elapsed since then.
     */
    private long mStartPlayTS = 0;
    private TXLivePlayConfig mPlayConfig;
    /**
     * Together with mVideoPlay this forms the play state: both false means stopped, play without
     * pause means playing, and both true means a paused on-demand video.
     */
    private boolean mVideoPause;
    private boolean mVideoPlay;
    /**
     * Starts at 0, which matches none of the strategy ids, so the first setCacheStrategy call
     * always applies its settings.
     */
    private int mCacheStrategy = 0;
    /**
     * Written by checkPlayUrl; pausing and resuming in playVideo, onResume and onStop happen only
     * for the three VOD types and the local type.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO;

    @id(R.id.video_view)
    private TXCloudVideoView mPlayerView;

    /**
     * Passed to the player on every start; it stays 0 until Render changes it.
     */
    private int mCurrentRenderMode = 0;

    /**
     * Toggled by Rotation between 0 and landscape, and passed to the player on every start.
     */
    private int mCurrentRenderRotation = 0;

    private boolean mHWDecode;

    /**
     * Slides a view by 1.5 of its own width to the left; the left, right and bottom pairs below
     * are used by showHideCtrl, and onCreate sets each to 300 ms.
     */
    TranslateAnimation leftHiddenAction = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.5f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

    TranslateAnimation leftShowAction = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -1.5f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f);

    TranslateAnimation rightHiddenAction = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.5f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

    TranslateAnimation rightShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.5f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f);

    TranslateAnimation bottomHiddenAction = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);

    TranslateAnimation bottomShowAction = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);

    @id(R.id.full_rl)
    private RelativeLayout fullRl;

    @id(R.id.top_rl)
    private RelativeLayout topRl;

    @id(R.id.back)
    private ImageView back;

    @id(R.id.share_iv)
    private ImageView shareIv;

    @id(R.id.video_all)
    private ImageView full;

    @id(R.id.live_tip_tv)
    private TextView tipTv;

    @id(R.id.live_full_iv)
    private ImageView liveFullIv;

    /**
     * Player height in portrait, set in onCreate as 16:9 of the screen width; changeOrientation
     * restores it when leaving landscape.
     */
    private int height;

    /**
     * Holds the activity only weakly, so a delayed poll message does not keep a closed screen
     * alive; if the activity is gone the message is ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PlayActivity> activityWeakReference;

        private MyHandler(PlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case REQUESTER_DETAILS:
                        activity.getDetails();
                        break;
                }
            }
        }
    }

    /**
     * Message id that makes the handler call getDetails.
     */
    protected static final int REQUESTER_DETAILS = 0;

    private final MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is shown.
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play);
        loadView();

        courseBean = (CourseBean) getIntent().getSerializableExtra("courseBean");
        if (courseBean == null) {
            showWarmToast("缺少参数");
            finish();
            return;
        }
        // 0.5625 is 9/16; for example a screen width of 1080 gives 607.5, which is truncated to
        // 607.
        height = (int) (0.5625 * DisplayUtil.getInstance().getMobileWidth(PlayActivity.this));
        // Registers onCutLiveEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        showLoading();

        // The first details request sets up the whole screen. Only a successful reply builds the
        // tabs and starts the player, while the loading view is dismissed on either outcome.
        Requester.getCourseDetails(courseBean.getId(), new HttpCallBack<CourseDetailsBean>() {

            @Override
            public void onSucceed(CourseDetailsBean bean) {
                // The screen may have closed while the request was out.
                if (isDestroyed()) {
                    return;
                }
                // CurLiveInfo is static state that startPlayRtmp, onPlayEvent and showHideCtrl
                // read; onDestroy resets it.
                CurLiveInfo.courseDetailsBean = bean;
                tipTv.setText(bean.getTimeOut());
                GlideUtil.showImage(PlayActivity.this, bean.getCover(), imageView);

                // The share button is made visible here only when course_type is 0.
                if (CurLiveInfo.courseDetailsBean.getCourse_type() == 0) {
                    shareIv.setVisibility(View.VISIBLE);
                }

                // Live status 1 shows the reply's time-out text in place of the spinner;
                // getDetails treats status 0 as the stream having started.
                if (bean.getLive_status() == 1) {
                    tipTv.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    tipTv.setVisibility(View.GONE);
                }

                FragmentPagerItemAdapter adapter;

                //播放器连接地址
                if (bean.getType() == 1) {
                    // Type 1 is a live course: the on-demand control bar is hidden and only the
                    // live fullscreen button shows. A missing live object ends setup here, so no
                    // tabs, no player start and no polling follow.
                    fullRl.setVisibility(View.GONE);
                    liveFullIv.setVisibility(View.VISIBLE);//ImageView
                    if(bean.getLive() == null){
                        showWarmToast("地址为空");
                        return;
                    }
                    CurLiveInfo.playUrl = bean.getLive().getRtmp_play_url();

                    adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                            FragmentPagerItems.with(PlayActivity.this)
                                    .add("详情", ClassDetailsFragment.class)
                                    .add("主讲嘉宾", GuestDetailsFragment.class)
                                    .add("在线提问", LiveOnlineQuestionFragment.class)
                                    .create());

                } else {
                    fullRl.setVisibility(View.VISIBLE);
                    liveFullIv.setVisibility(View.GONE);//ImageView
                    adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                            FragmentPagerItems.with(PlayActivity.this)
                                    .add("详情", ClassDetailsFragment.class)
                                    .add("主讲嘉宾", GuestDetailsFragment.class)
                                    .add("评论", VideoOnlineQuestionFragment.class)
                                    .create());

                    // A missing vod object is replaced by one with an empty file, so the lookups
                    // below do not fail; checkPlayUrl then rejects the empty URL with a toast.
                    if (bean.getVod() == null) {
                        bean.setVod(new LiveBean());
                        bean.getVod().setFile("");
                    }
                    // The first cut's video is preferred; the vod file is used when there are no
                    // cuts.
                    if (bean.getVod().getVodCuts() != null && bean.getVod().getVodCuts().size() > 0) {
                        CurLiveInfo.playUrl = bean.getVod().getVodCuts().get(0).getVideo();
                    } else {
                        CurLiveInfo.playUrl = bean.getVod().getFile();
                    }
                }

                ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
                viewPager.setAdapter(adapter);
                // With three tabs, a limit of 3 keeps every tab page alive while switching.
                viewPager.setOffscreenPageLimit(3);
                SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
                viewPagerTab.setViewPager(viewPager);

                // Stops any current playback and clicks play, which reaches startPlayRtmp through
                // playVideo.
                initVideo();
                // Only live courses poll for details. getDetails reschedules itself in onComplete
                // whether the request succeeded or not, so polling continues every 5 s until
                // the screen is destroyed.
                if (CurLiveInfo.courseDetailsBean.getType() == 1) {
                    //5秒刷新一次
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(REQUESTER_DETAILS), DateUtils.SECOND_IN_MILLIS * 5);
                }

                // Reports the last play time with 0 as the third argument; back() sends the same
                // call with 1 and the seek position.
                Requester.watchCourse(courseBean.getId(), bean.getLast_play_time(), 0, new HttpCallBack<DefaultStringBean>() {
                    @Override
                    public void onSucceed(DefaultStringBean bean) {
                        super.onSucceed(bean);
                    }

                    @Override
                    protected void onComplete(boolean succeed) {
                        super.onComplete(succeed);
                    }
                });

                // Hands the details to EventBus subscribers; getDetails posts each refreshed copy
                // the same way.
                EventBus.getDefault().post(bean);
            }

            @Override
            protected void onComplete(boolean succeed) {
                dismissLoading();
            }
        });
        // Each of these views routes its click to onClick, which switches on the view id.
        full.setOnClickListener(this);
        back.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        imageView.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        liveFullIv.setOnClickListener(this);
        bottomHiddenAction.setDuration(300);
        bottomShowAction.setDuration(300);
        leftHiddenAction.setDuration(300);
        leftShowAction.setDuration(300);
        rightHiddenAction.setDuration(300);
        rightShowAction.setDuration(300);

        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        // The config and player are created here, and initVideo builds a new config on each call.
        mPlayConfig = new TXLivePlayConfig();

        if (mLivePlayer == null) {														//如果没有创建，创建一个
            mLivePlayer = new TXLivePlayer(this);
        }
    }


    /**
     * Fetches the details again for live polling. A new message is scheduled 5 s after every
     * reply, successful or not, until the screen is destroyed.
     */
    private void getDetails() {
        Requester.getCourseDetails(courseBean.getId(), new HttpCallBack<CourseDetailsBean>() {

            @Override
            public void onSucceed(CourseDetailsBean bean) {
                // A reply that reaches a closed screen, or that has no live object, is ignored;
                // the last details stay.
                if (isDestroyed() || bean.getLive() == null) {
                    return;
                }
                CurLiveInfo.courseDetailsBean = bean;
                // The new URL only takes effect the next time playback starts.
                CurLiveInfo.playUrl = bean.getLive().getRtmp_play_url();
                tipTv.setText(bean.getTimeOut());

                if (bean.getLive_status() == 0) {
                    // Restarts only on the change from not started to started, which shows as the
                    // tip being visible; once the tip is hidden, later status-0 polls do not
                    // restart the stream every 5 s.
                    if (tipTv.getVisibility() == View.VISIBLE) {
                        //直播开始，重新初始化播放
                        initVideo();
                        tipTv.setVisibility(View.GONE);
                    }
                } else {
                    tipTv.setVisibility(View.VISIBLE);
                }

                EventBus.getDefault().post(bean);
            }

            @Override
            protected void onComplete(boolean succeed) {
                super.onComplete(succeed);
                // Scheduling stops once the activity is destroyed; onDestroy also removes any
                // message still queued.
                if (!isDestroyed()) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(REQUESTER_DETAILS), DateUtils.SECOND_IN_MILLIS * 5);
                }
            }
        });
    }

    /**
     * Stopping first resets mVideoPlay to false, so the click below takes the start branch of
     * playVideo rather than stopping.
     */
    private void initVideo() {
        stopVideo();

        mPlayConfig = new TXLivePlayConfig();
        if (mLivePlayer == null) {														//如果没有创建，创建一个
            mLivePlayer = new TXLivePlayer(this);
        }

        mPlayerView.disableLog(false);
        // The strategy is only applied when it differs from the current one.
        setCacheStrategy(CACHE_STRATEGY_AUTO);

        // performClick goes through onClick to playVideo.
        mBtnPlay.performClick();
    }

    /**
     * Validates a URL and sets mPlayType. playType is the course type: 0 for on demand, 1 for
     * live. For example, an https URL with ".m3u8" gives VOD_HLS for type 0 but is rejected for
     * type 1, because a live http URL needs ".flv".
     */
    private boolean checkPlayUrl(final String playUrl, final int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            showWarmToast("播放地址为空");
            return false;
        }
        // First pass: only the https, rtmp, http and absolute-path prefixes continue.
        if (TextUtils.isEmpty(playUrl) || !(playUrl.startsWith("https://") || playUrl.startsWith("rtmp://") || playUrl.startsWith("/") || playUrl.startsWith("http://"))) {
            showWarmToast("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式和本地播放方式（绝对路径，如\"/sdcard/test.mp4\"）!");
            return false;
        }

        switch (playType) {
            case 0: //点播类型
                // The checks run in order, so a URL containing both ".flv" and ".mp4" is played as
                // FLV; only the ".mp4" test ignores case.
                if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                    //点播Url判断是否包含".flv"或".m3u8"或".mp4"
                    if (playUrl.contains(".flv")) {
                        mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                    } else if (playUrl.contains(".m3u8")) {
                        mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                    } else if (playUrl.toLowerCase().contains(".mp4")) {
                        mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                    } else {
                        showWarmToast("播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                        return false;
                    }
                } else if (playUrl.startsWith("/")) {
                    // A local path must contain ".mp4" or ".flv".
                    if (!(playUrl.contains(".mp4") || playUrl.contains(".flv"))) {
                        showWarmToast("播放地址不合法，目前本地播放器仅支持播放mp4，flv格式文件!");
                        return false;
                    }
                    mPlayType = TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO;
                } else {
                    showWarmToast("播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                    return false;
                }
                break;
            case 1:  //直播类型
                // Live accepts rtmp URLs, or http(s) URLs that contain ".flv".
                if (playUrl.startsWith("rtmp://")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                        && playUrl.contains(".flv")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                } else {
                    showWarmToast("播放地址不合法，直播目前仅支持rtmp,flv播放方式!");
                    return false;
                }
                break;
            // Any course type other than 0 or 1 is rejected.
            default:
                showWarmToast("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
                return false;
        }
        return true;
    }

    /**
     * Play-button handler. When stopped it starts. When playing an on-demand type it toggles pause
     * and resume. When playing live it stops, because a live stream is never paused.
     */
    private void playVideo() {
        if (mVideoPlay) {
            if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4 || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS||mPlayType == TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO) {
                if (mVideoPause) {
                    mLivePlayer.resume();
                    mBtnPlay.setImageResource(R.drawable.video_pause);
                } else {
                    mLivePlayer.pause();
                    mBtnPlay.setImageResource(R.drawable.video_start);
                }
                mVideoPause = !mVideoPause;
            } else {
                stopPlayRtmp();
                mVideoPlay = !mVideoPlay;
            }
        } else {
            // The state turns to playing only if the player actually started.
            if (startPlayRtmp()) {
                mVideoPlay = !mVideoPlay;
            }
        }
    }

    /**
     * Returns to the stopped state with a zeroed time label and thumb; initVideo and
     * onCutLiveEvent rely on this before clicking play.
     */
    private void stopVideo() {
        stopPlayRtmp();
        mVideoPlay = false;
        mVideoPause = false;
        mTextStart.setText("00:00");
        mSeekBar.setProgress(0);
    }

    //设置缓存策略
    public void setCacheStrategy(int nStrategy){
        if(mCacheStrategy == nStrategy)
            return;

        mCacheStrategy = nStrategy;

        switch(nStrategy){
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
            default:
                break;
        }
    }
    /**
     * Switches the render rotation between 0 and landscape; with no player it does nothing.
     */
    private void Rotation() {
        if (mLivePlayer == null) {
            return;
        }
        if (mCurrentRenderRotation == 0) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_LANDSCAPE;
        } else if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
            mCurrentRenderRotation = 0;
        }
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
    }

    /**
     * Steps the render mode from 0 to adjust-resolution and then to full-fill; once at full-fill,
     * further calls change nothing.
     */
    private void Render() {
        if (mLivePlayer == null) {
            return;
        }
        if (mCurrentRenderMode == 0) {
            mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        } else if (mCurrentRenderMode == TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION) {
            mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            mCurrentRenderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
        }
    }

    /**
     * Toggles hardware decoding. startPlayRtmp applies the flag, so a running stream is stopped
     * and started again for the change to take effect.
     */
    private void Decode() {
        mHWDecode= !mHWDecode;
        if (mHWDecode) {
            showSuccessToast("已开启硬件解码加速，切换会重启播放流程!");
        } else {
            showSuccessToast("已关闭硬件解码加速，切换会重启播放流程!");
        }

        if (mVideoPlay) {
            stopPlayRtmp();
            startPlayRtmp();
            // The restart leaves the stream playing, so a paused state is cleared to match.
            if (mVideoPause) {
                if (mPlayerView != null) {
                    mPlayerView.onResume();
                }
                mVideoPause = false;
            }
        }
    }

    /**
     * Player callback. It clears the cover image on the first frame, mirrors progress into the
     * seek bar and labels, returns to the stopped state on end or disconnect, and shows the tip on
     * errors for live courses.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            imageView.setImageDrawable(null);
            mLoadingView.setVisibility(View.GONE);
            Log.d("AutoMonitor","PlayFirstRender,cost=" +(System.currentTimeMillis()-mStartPlayTS));
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // While the user drags, the player's position must not move the thumb.
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);

            long curTS = System.currentTimeMillis();
            // 避免滑动进度条松开的瞬间 可能出现滑动条瞬间跳到上一个位置
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;
            // Progress is in seconds: 125 becomes "02:05". Minutes are not capped, so 6000 seconds
            // shows as "100:00".
            mTextStart.setText(String.format(Locale.CHINA, "%02d:%02d", progress / 60, progress % 60));
            mTextDuration.setText(String.format(Locale.CHINA, "%02d:%02d", duration / 60, duration % 60));
            // The first accepted event only sets the max; the thumb starts moving on the next one.
            if (!isSetSeekMax) {
                isSetSeekMax = true;
                mSeekBar.setMax(duration);
            } else if(mSeekBar != null){
                mSeekBar.setProgress(progress);
            }
            // The return skips the error check below, since progress events are positive.
            return;
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // End of stream or a lost connection returns to the stopped state, and the
            // current-time label is set to the total duration.
            stopPlayRtmp();
            mVideoPlay = false;
            mVideoPause = false;
            mTextStart.setText(mTextDuration.getText());

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

        // Negative event codes are errors; for a live course they bring back the tip text.
        if (event < 0 && CurLiveInfo.courseDetailsBean.getType() ==1) {
            tipTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes only an on-demand video that was playing and not paused by the user, which
        // matches what onStop paused.
        if(mVideoPlay && !mVideoPause){
            if(mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4 || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS||mPlayType == TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO) {
                if(mLivePlayer != null){
                    mLivePlayer.resume();
                }
            }

        }

        if(mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mLivePlayer != null) {
            // Releases the player and view; onDestroy nulls them after, and the null checks
            // elsewhere guard against that.
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }

        if(mPlayerView != null) {
            mPlayerView. onDestroy();
            mPlayerView = null;
        }

        mPlayConfig = null;

        // Clears the static details and URL so the next screen does not start with this course's
        // data.
        CurLiveInfo.resetCurLiveInfo();
        // Drops any pending poll so getDetails is not called after destruction.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCutLiveEvent(LiveCutEvent event) {
        isSetSeekMax = false;
        CurLiveInfo.playUrl = event.getLive_url();
        stopVideo();
        mBtnPlay.performClick();
    }

    @Override
    public void onStop(){
        super.onStop();
        // Pauses only on-demand types; the play flags are left unchanged so onResume can resume. A
        // live stream keeps its player running and only the view is paused.
        if(mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4 || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS || mPlayType == TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }

        }

        if(mPlayerView != null){
            mPlayerView.onPause();
        }

    }

    /**
     * Starts the player with the URL and course type from CurLiveInfo. Listener, decoding,
     * rotation, render mode and config are set again on every start because stopPlayRtmp detaches
     * the listener. It returns whether playback began.
     */
    private boolean startPlayRtmp() {
        String playUrl = CurLiveInfo.playUrl;
        final int playType = CurLiveInfo.courseDetailsBean.getType();
        if (!checkPlayUrl(playUrl, playType)) {
            return false;
        }

        mBtnPlay.setImageResource(R.drawable.video_pause);

        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);

        // A non-zero result from startPlay means failure, so the icon goes back to play and the
        // caller keeps the stopped state.
        if (mLivePlayer.startPlay(playUrl, mPlayType) != 0) {
            mBtnPlay.setImageResource(R.drawable.video_start);
            return false;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mStartPlayTS = System.currentTimeMillis();
        return true;
    }

    private void stopPlayRtmp() {
        // The listener is detached before stopping, so no event from the stop reaches onPlayEvent.
        mBtnPlay.setImageResource(R.drawable.video_start);
        mLoadingView.setVisibility(View.GONE);
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    @id(R.id.progress_bar)
    private ProgressBar mLoadingView;

    /**
     * Switches by the current orientation. Portrait goes to landscape fullscreen with the player
     * filling the parent and the info panel hidden. Landscape goes back to portrait with the 16:9
     * height and the panel shown.
     */
    private void changeOrientation() {
        RelativeLayout.LayoutParams relativeParams;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换成横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // 设置Activity进入全屏模式
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            infoLl.setVisibility(View.GONE);

            relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            //切换成竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 取消全屏模式
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            infoLl.setVisibility(View.VISIBLE);

            relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPlayerView.setLayoutParams(relativeParams);
    }

    private long startTime = System.currentTimeMillis();

    /**
     * Toggles the overlay controls when the cover is tapped, using the back button's visibility as
     * the state. On-demand courses also slide the bottom control bar; live courses slide the live
     * fullscreen button instead. Nothing happens before details arrive.
     */
    private void showHideCtrl() {
        if (CurLiveInfo.courseDetailsBean == null) {
            return;
        }

        if (back.getVisibility() == View.GONE) {
            //显示视频播放
            if (CurLiveInfo.courseDetailsBean.getType() == 1) {
                //直播

            } else {
                //点播
                fullRl.startAnimation(bottomShowAction);
                fullRl.setVisibility(View.VISIBLE);
            }
            back.startAnimation(leftShowAction);
            back.setVisibility(View.VISIBLE);
            shareIv.startAnimation(rightShowAction);
            shareIv.setVisibility(View.VISIBLE);

            if (CurLiveInfo.courseDetailsBean.getType() == 1) {
                liveFullIv.startAnimation(rightShowAction);
                liveFullIv.setVisibility(View.VISIBLE);
            }
        } else {
            //隐藏视频播放
            if (CurLiveInfo.courseDetailsBean.getType() == 1) {
                //直播

            } else {
                fullRl.startAnimation(bottomHiddenAction);
                fullRl.setVisibility(View.GONE);
            }
            back.startAnimation(leftHiddenAction);
            back.setVisibility(View.GONE);
            shareIv.startAnimation(rightHiddenAction);
            shareIv.setVisibility(View.GONE);

            if (CurLiveInfo.courseDetailsBean.getType() == 1) {
                liveFullIv.startAnimation(rightHiddenAction);
                liveFullIv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * A hidden info panel means landscape, so back only returns to portrait. Otherwise it reports
     * the seek position and finishes after the request, whether or not it succeeded; a position of
     * 0 is reported as the max, so 0 with a max of 600 sends 600.
     */
    private void back() {
        if (infoLl.getVisibility() == View.GONE) {
            changeOrientation();
        } else {
            if (courseBean != null) {
                showLoading();
                Requester.watchCourse(courseBean.getId(), mSeekBar.getProgress() == 0 ? mSeekBar.getMax() : mSeekBar.getProgress(), 1, new HttpCallBack<DefaultStringBean>() {
                    @Override
                    protected void onComplete(boolean succeed) {
                        dismissLoading();
                        finish();
                    }
                });
            } else {
                finish();
            }
        }
    }

    /**
     * Seek bar values are seconds, because the max is set from the player's duration in seconds.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The time label follows the thumb during a drag, since player progress is ignored
            // then.
            mTextStart.setText(String.format(Locale.CHINA, "%02d:%02d", progress / 60, progress % 60));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mStartSeek = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mLivePlayer != null) {
                // Seeks to the released position in seconds, then stamps the time so progress
                // events in the next 500 ms are dropped.
                mLivePlayer.seek(seekBar.getProgress());
            }
            mTrackingTouchTS = System.currentTimeMillis();
            mStartSeek = false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.fix:
                showHideCtrl();
                break;
            case R.id.live_full_iv:
            case R.id.video_all:
                changeOrientation();
                break;
            case R.id.share_iv:
                // Share dialog. Types 0 and 1 both share to WeChat and differ only in the last
                // flag, 2 shares to QQ and 3 to Weibo. Each uses the course title, cover and a
                // page URL built from type 4, the course id and the nickname.
                DialogUtils.getInstance().getShareDialog(this, new DialogUtils.ShareCallBack() {
                    @Override
                    public void onShareCallBack(int type) {
                        // The nickname is URL-encoded because it goes into a query parameter.
                        String nickname = urlEncode(UserConfig.getUserInfo().getUser().getNickname());
                        switch (type){
                            case 1:
                                shareUrlToWeixin(courseBean.getTitle(),
                                        courseBean.getTitle(),
                                        Constants.IMAGE_HOST + courseBean.getCover(), String.format(Locale.CHINA,
                                                "http://share.example/share/index?type=%d&id=%s&nickname=%s", 4, courseBean.getId(), nickname),
                                        true);
                                break;
                            case 2:
                                shareToQq(courseBean.getTitle(),
                                        courseBean.getTitle(),
                                        Constants.IMAGE_HOST + courseBean.getCover(), String.format(Locale.CHINA,
                                                "http://share.example/share/index?type=%d&id=%s&nickname=%s", 4, courseBean.getId(), nickname));
                                break;
                            case 3:
                                shareToWeibo(courseBean.getTitle(),
                                        courseBean.getTitle(),
                                        Constants.IMAGE_HOST + courseBean.getCover(), String.format(Locale.CHINA,
                                                "http://share.example/share/index?type=%d&id=%s&nickname=%s", 4, courseBean.getId(), nickname));
                                break;
                            case 0:
                                shareUrlToWeixin(courseBean.getTitle(),
                                        courseBean.getTitle(),
                                        Constants.IMAGE_HOST + courseBean.getCover(), String.format(Locale.CHINA,
                                                "http://share.example/share/index?type=%d&id=%s&nickname=%s", 4, courseBean.getId(), nickname),
                                        false);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.video_play:
                playVideo();
                break;
        }
    }
}
