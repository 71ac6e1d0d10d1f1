/*
 * Wraps the meeting SDK singleton for the whole app. The constructor loads config.properties and
 * hooks the SDK's meeting-status and live-stream callbacks, which this class passes on to its own
 * listener lists. Start and join build their MeetingOptions from the fields the setters fill, so
 * those setters must run before the request. Each request's return code is shown in a toast when
 * it fails and is passed to the ActionListeners either way. Chat messages collected during a
 * meeting stay here until the SDK reports idle, while the prompt and stream flags are read and
 * written through SharedPreferencesTools on every call.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfMeetingServiceListener;
import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;
import meeting.confcloud.cn.bizaudiosdk.tools.SharedPreferencesTools;

import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.MeetingError;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.StartMeetingParamsWithoutLogin;
import us.zoom.sdk.ZoomSDK;

/**
 * The app-wide wrapper of the meeting SDK: initialises it, starts and joins meetings with the
 * options set here, and hands SDK events on to the Biz listeners. The prompt, stream and time
 * flags are kept in SharedPreferencesTools.
 */
public class AudioServers {
    private static final String TAG = "AudioServers";
    /**
     * Created by the first getInstance call and kept for the process; the context passed to later
     * calls is ignored.
     */
    private static AudioServers instance;

    /**
     * The application context, so the singleton never keeps an Activity alive.
     */
    private final Context context;
    private final ZoomSDK zoomSDK = ZoomSDK.getInstance();

    /**
     * These lists are filled only through add, which skips nulls and duplicates. Each callback
     * loops over a copy, so a listener may add or remove itself while it is being called.
     */
    private final List<SDKInitializeListener> initializeListeners = new ArrayList<>();
    private final List<BizMeetingFinishedListener> meetingFinishedListeners = new ArrayList<>();
    private final List<BizConfMeetingServiceListener> meetingServiceListeners = new ArrayList<>();
    private final List<ActionListener> actionListeners = new ArrayList<>();
    private final List<BizInMeetingLiveStreamListener> liveStreamListeners = new ArrayList<>();
    /** In-meeting chat, kept for ChatMessageActivity. */
    private final List<InMeetingChatMessage> chatMessages = new ArrayList<>();

    /**
     * Sent with every join; it stays empty until setWebinar_token is called.
     */
    private String webinarToken = "";
    /**
     * These options are read by getMeetingOptions when a request is made, and default to false and
     * 0 until their setters run.
     */
    private boolean closeCamera;
    private boolean connectAudio;
    private int viewOptions;
    private int inviteOptions;

    private AudioServers(Context context) {
        this.context = context.getApplicationContext();
        // The Retrofit services of the meeting screens read video_api from here.
        try {
            // A missing or unreadable file is only printed, which leaves every PropertiesTools
            // value null.
            PropertiesTools.getPropertiesIns(this.context, "config.properties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both SDK listeners are registered once, here, for the life of the singleton.
        zoomSDK.getMeetingService().addListener(this::onMeetingStatusChanged);
        zoomSDK.getInMeetingService().getInMeetingLiveStreamController().addListener(status -> {
            for (BizInMeetingLiveStreamListener listener : new ArrayList<>(liveStreamListeners)) {
                listener.onLiveStreamStatusChange(status);
            }
        });
    }

    /**
     * synchronized so that two threads racing on the first call cannot build two instances.
     */
    public static synchronized AudioServers getInstance(Context context) {
        if (instance == null) {
            instance = new AudioServers(context);
        }
        return instance;
    }

    private void onMeetingStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode) {
        // Maps by constant name, so BizconfMeetingStatus needs a constant for every SDK status
        // name that arrives, or valueOf throws IllegalArgumentException.
        BizconfMeetingStatus bizStatus = BizconfMeetingStatus.valueOf(status.name());
        for (BizConfMeetingServiceListener listener : new ArrayList<>(meetingServiceListeners)) {
            listener.onMeetingStatusChanged(bizStatus, errorCode, internalErrorCode);
        }
        // Service listeners hear every status, while finished listeners hear only entering
        // (INMEETING) and ending (IDLE).
        if (status == MeetingStatus.MEETING_STATUS_INMEETING) {
            for (BizMeetingFinishedListener listener : new ArrayList<>(meetingFinishedListeners)) {
                listener.inMeetingStatus();
            }
        } else if (status == MeetingStatus.MEETING_STATUS_IDLE) {
            // The chat is cleared before onMeetingFinished runs, so a finished listener already
            // sees an empty getChatInfo.
            chatMessages.clear();
            for (BizMeetingFinishedListener listener : new ArrayList<>(meetingFinishedListeners)) {
                listener.onMeetingFinished();
            }
        }
    }

    /** The result comes to the SDKInitializeListeners. */
    public void authSdk(String appKey, String appSecret) {
        // The result is logged and passed only to the initialize listeners present when it
        // arrives; a listener added afterwards misses it.
        zoomSDK.initialize(context, appKey, appSecret, (errorCode, internalErrorCode) -> {
            Log.d(TAG, "onZoomSDKInitializeResult: " + errorCode + "/" + internalErrorCode);
            for (SDKInitializeListener listener : new ArrayList<>(initializeListeners)) {
                listener.onSDKInitializeResult(errorCode, internalErrorCode);
            }
        });
    }

    public boolean isInitialized() {
        return zoomSDK.isInitialized();
    }

    public String getVersion() {
        return zoomSDK.getVersion(context);
    }

    public boolean dialOutUser(String userName, String phoneNumber, boolean isAutoJoinAudio) {
        return zoomSDK.getInMeetingService().dialOut(phoneNumber, userName, isAutoJoinAudio);
    }

    public void addDialOutListener(BizDialOutListener dialOutListener) {
        // Each call registers a new wrapper directly with the SDK. It is not kept in the lists
        // here, so add does not skip duplicates of it and removeListener does not remove it.
        zoomSDK.getInMeetingService().addDialOutListener(dialOutListener::onDialOutStatusChanged);
    }

    public boolean cancelDialOut(boolean isAutoJoinAudio) {
        return zoomSDK.getInMeetingService().cancelDialOut(isAutoJoinAudio);
    }

    /**
     * Starts the meeting as host. The name is also kept as "UNAME" for CustomMeetingActivity,
     * which renames the host to it once the meeting runs.
     */
    public void startMeeting(String uid, String uName, String token, String meetingNo, String ssoToken) {
        // A null name is stored as empty text, so the stored value is never null.
        SharedPreferencesTools.INSTANCE.putMyString(context, "UNAME", uName == null ? "" : uName);
        StartMeetingParamsWithoutLogin params = new StartMeetingParamsWithoutLogin();
        params.userId = uid;
        params.zoomToken = token;
        params.zoomAccessToken = ssoToken;
        params.displayName = uName;
        params.meetingNo = meetingNo;
        // meetingId is null here, so a started meeting gets no custom id.
        onActionResult(zoomSDK.getMeetingService().startMeetingWithParams(context, params, getMeetingOptions(null)));
    }

    public void joinMeeting(String uName, String meetingNo, String meetingId, String ssoToken) {
        joinMeeting(uName, meetingNo, null, meetingId, ssoToken);
    }

    /** meetingId, when given, is shown as the meeting's id. Joining needs no user token. */
    public void joinMeeting(String uName, String meetingNo, String pwd, String meetingId, String ssoToken) {
        JoinMeetingParams params = new JoinMeetingParams();
        params.displayName = uName;
        params.meetingNo = meetingNo;
        params.password = pwd;
        // The current webinarToken goes with every join, whatever kind of meeting it is.
        params.webinarToken = webinarToken;
        onActionResult(zoomSDK.getMeetingService().joinMeetingWithParams(context, params, getMeetingOptions(meetingId)));
    }

    /**
     * Reads the fields at call time. For example, after setMeetingSettingCloseCamera(true) the
     * next start or join has no_video true.
     */
    private MeetingOptions getMeetingOptions(String meetingId) {
        MeetingOptions options = new MeetingOptions();
        options.no_video = closeCamera;
        options.auto_connect_audio = connectAudio;
        options.meeting_views_options = viewOptions;
        options.invite_options = inviteOptions;
        options.custom_meeting_id = meetingId;
        return options;
    }

    private void onActionResult(int result) {
        Log.d(TAG, "meeting request result: " + result);
        // A failure is shown with its code, for example "进入会议失败(3)". The listeners are told in
        // both cases, including 0.
        if (result != MeetingError.MEETING_ERROR_SUCCESS) {
            Toast.makeText(context, "进入会议失败(" + result + ")", Toast.LENGTH_SHORT).show();
        }
        for (ActionListener listener : new ArrayList<>(actionListeners)) {
            listener.onActionResult(result);
        }
    }

    public void setWebinar_token(String webinarToken) {
        this.webinarToken = webinarToken;
    }

    public void setMeetingSettingCloseCamera(boolean isAutoCloseCamera) {
        closeCamera = isAutoCloseCamera;
    }

    public void setMeetingViewOptions(int viewOptions) {
        this.viewOptions = viewOptions;
    }

    public void setMeetingSettingConnectAudio(boolean autoConnectAudio) {
        connectAudio = autoConnectAudio;
    }

    public void setInviteOptions_DATA(int inviteOptions) {
        this.inviteOptions = inviteOptions;
    }

    public void addMeetingFinishedListener(BizMeetingFinishedListener listener) {
        add(meetingFinishedListeners, listener);
    }

    public void addBizInMeetingServiceListener(BizInMeetingServiceListener listener) {
        // Goes straight to the SDK like addDialOutListener, outside the lists that removeListener
        // clears.
        zoomSDK.getInMeetingService().addListener(listener);
    }

    public void addSDKInitializeListener(SDKInitializeListener listener) {
        add(initializeListeners, listener);
    }

    public void addActionListener(ActionListener listener) {
        add(actionListeners, listener);
    }

    public void addBizConfMeetingServiceListener(BizConfMeetingServiceListener listener) {
        add(meetingServiceListeners, listener);
    }

    /** The meeting screen adds itself on every resume, so a listener is kept once. */
    public void addBizInMeetingLiveStreamController(BizInMeetingLiveStreamListener listener) {
        add(liveStreamListeners, listener);
    }

    /** Drops a listener from the lists that the add methods above fill. */
    public void removeListener(Object listener) {
        // List.remove(Object) matches by equals and leaves lists that lack the listener unchanged,
        // so one call covers a listener of any of these kinds.
        initializeListeners.remove(listener);
        meetingFinishedListeners.remove(listener);
        meetingServiceListeners.remove(listener);
        actionListeners.remove(listener);
        liveStreamListeners.remove(listener);
    }

    private static <T> void add(List<T> list, T listener) {
        // contains uses equals, so a listener added again, for example on every resume, is kept
        // once and called once per event.
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void setDisablePromptTime(boolean disablePromptTime) {
        // Not held in this object; each getter reads back whatever SharedPreferencesTools stores.
        SharedPreferencesTools.INSTANCE.putBoolean(context, disablePromptTime);
    }

    public boolean isDisablePromptTime() {
        return SharedPreferencesTools.INSTANCE.getBoolean(context);
    }

    public void setShowStream(boolean isShowStream) {
        SharedPreferencesTools.INSTANCE.putLivestreamBoolean(context, isShowStream);
    }

    public boolean isShowStream() {
        return SharedPreferencesTools.INSTANCE.getLiveStreamBoolean(context);
    }

    public void setPromptText(String text) {
        // null is stored as empty text.
        SharedPreferencesTools.INSTANCE.putSeting(context, text == null ? "" : text);
    }

    public String getPromptText() {
        return SharedPreferencesTools.INSTANCE.getString(context);
    }

    /** Adds a streaming target (name, push URL and key) to the running meeting. */
    public MobileRTCSDKError addLiveStreamingURL(String liveStreamName, String liveStreamURL, String liveStreamKey) {
        // The SDK reports problems through the returned error code rather than an exception, so
        // callers must check it.
        return zoomSDK.getInMeetingService().getInMeetingLiveStreamController()
                .addLiveStreamChannel(liveStreamName, liveStreamURL, liveStreamKey);
    }

    public MobileRTCSDKError stopLiveStream() {
        return zoomSDK.getInMeetingService().getInMeetingLiveStreamController().stopLiveStream();
    }

    public void leaveCurrentMeeting(boolean endMeeting) {
        zoomSDK.getMeetingService().leaveCurrentMeeting(endMeeting);
    }

    public List<Long> getInMeetingUserIdList() {
        return zoomSDK.getInMeetingService().getInMeetingUserList();
    }

    /** Null for a user not in the meeting. */
    public String getInMeetingUsername(long userId) {
        InMeetingUserInfo userInfo = zoomSDK.getInMeetingService().getUserInfoById(userId);
        // Guards the lookup, so an unknown id yields null instead of a NullPointerException.
        return userInfo == null ? null : userInfo.getUserName();
    }

    public void setLockMeeting(boolean lock) {
        // The SDK's result is only logged, and callers get no success flag.
        Log.d(TAG, "lockMeeting(" + lock + "): " + zoomSDK.getInMeetingService().lockMeeting(lock));
    }

    public void addChatInfo(InMeetingChatController chatController, InMeetingChatMessage message) {
        // Null messages are skipped, so getChatInfo never returns null entries.
        if (message != null) {
            chatMessages.add(message);
        }
    }

    /** The chat of the running meeting, oldest first. */
    public List<InMeetingChatMessage> getChatInfo() {
        // Returns a copy, so callers may change it freely and later messages do not appear in it.
        return new ArrayList<>(chatMessages);
    }
}
