/*
 * Single entry point for the meeting SDK: a process-wide singleton that forwards almost every call
 * to one shared AudioServers instance. getInstance must run first, because it creates both the
 * AudioServers reference and this object. Two URL entry points, startMeetingUrl and
 * joinMeetingUrl, decode a link, check its path and query parameters, and pass the values on to
 * start or join. A few getters read the current meeting straight from ZoomSDK's in-meeting and
 * pre-meeting services instead of going through AudioServers.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zipow.videobox.ptapp.MeetingInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfMeetingServiceListener;

import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

public class BizVideoService {
    /**
     * Set once by the first getInstance call and used by every forwarding method; static, so all
     * callers share it.
     */
    private static AudioServers audioServers = null;
    private static BizVideoService videoService = null;

    public static boolean isAutoSuccessed = false;

    private BizVideoService() {

    }

    /**
     * Synchronized, so concurrent first calls still create exactly one AudioServers reference and
     * one BizVideoService; the context is used only on that first call.
     */
    public static synchronized BizVideoService getInstance(Context context) {
        if (audioServers == null) {
            audioServers = AudioServers.getInstance(context);
        }

        if (videoService == null) {
            videoService = new BizVideoService();
        }

        return videoService;
    }

    public void authSdk(String appKey, String appSecret) {
        audioServers.authSdk(appKey, appSecret);
    }

    public boolean dialOutUser(String userName, String phoneNumber, boolean isAutoJoinAudio){
        return audioServers.dialOutUser(userName, phoneNumber, isAutoJoinAudio);
    }

    public void addDialOutListener(BizDialOutListener dialOutListener){
        audioServers.addDialOutListener(dialOutListener);
    }

    public boolean cancelDialOut(boolean isAutoJoinAudio){
        return audioServers.cancelDialOut(isAutoJoinAudio);
    }

    /**
     * 解析URL，开始
     */
    public void startMeetingUrl(Context context, String url){
        Uri uri = null;
        try {
            // The whole link is URL-decoded as UTF-8 before parsing, so percent-escaped separators
            // become real ones and "+" turns into a space; a null or empty url leaves uri null.
            uri = TextUtils.isEmpty(url) ? null : Uri.parse(URLDecoder.decode(url,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (uri == null || !"/start".equals(uri.getPath())){
            Toast.makeText(context, "格式错误", Toast.LENGTH_SHORT).show();
            return;
        }

        String uName = uri.getQueryParameter("uname");
        if (TextUtils.isEmpty(uName)) {
            // A missing or empty uname falls back to a fixed test-account name.
            uName = "测试账号";
        }
        String uid = uri.getQueryParameter("uid");
        String token = uri.getQueryParameter("token");
        String meetingNo = uri.getQueryParameter("confno");
        String ssotoken = uri.getQueryParameter("cuid");

        // confno is the one required value; uid, token and cuid may be null and are forwarded as
        // they are.
        if (TextUtils.isEmpty(meetingNo)){
            Toast.makeText(context, "格式错误", Toast.LENGTH_SHORT).show();
            return;
        }

        audioServers.startMeeting(uid, uName, token, meetingNo, ssotoken);
    }

    public void startMeeting(String uid, String uName, String token, String meetingNo, String ssotoken){
        audioServers.startMeeting(uid, uName, token, meetingNo, ssotoken);
    }

    /**
     * 解析URL，加入
     */
    public void joinMeetingUrl(Context context, String url){
        Uri uri = null;
        try {
            uri = TextUtils.isEmpty(url) ? null : Uri.parse(URLDecoder.decode(url,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (uri == null || !"/join".equals(uri.getPath())){
            Toast.makeText(context, "格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        String uName = uri.getQueryParameter("uname");
        if (TextUtils.isEmpty(uName)) {
            uName = "测试账号";
        }
        String meetingNo = uri.getQueryParameter("confno");
        String meetingId = uri.getQueryParameter("confid");
        String ssoToken = uri.getQueryParameter("cuid");
        // Whether pwd is empty decides which joinMeeting overload is used further down.
        boolean isEmptyPwd = TextUtils.isEmpty(uri.getQueryParameter("pwd"));
        String pwd = uri.getQueryParameter("pwd");
        if (TextUtils.isEmpty(meetingNo)){
            Toast.makeText(context, "格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        /*加入webinar token*/
        audioServers.setWebinar_token("");//默认值
        if(!TextUtils.isEmpty(uri.getQueryParameter("tk")))
            audioServers.setWebinar_token(uri.getQueryParameter("tk"));

        // With no password the four-argument join is used, e.g. "…/join?confno=123" joins with no
        // password and "…/join?confno=123&pwd=9" passes "9".
        if (isEmptyPwd){
            audioServers.joinMeeting(uName, meetingNo, meetingId, ssoToken);
        }else {
            audioServers.joinMeeting(uName, meetingNo, pwd, meetingId, ssoToken);
        }
    }

    public void joinMeeting(String uName, String meetingNo, String pwd, String meetingId, String ssoToken){
        audioServers.joinMeeting(uName, meetingNo, pwd, meetingId, ssoToken);
    }

    public void joinMeeting(String uName, String meetingNo, String meetingId, String ssoToken){
        audioServers.joinMeeting(uName, meetingNo, meetingId, ssoToken);
    }

    /**
     * True when audioServers reports that it is initialized.
     */
    public boolean isAutoSuccess() {
        return audioServers.isInitialized() && audioServers.isInitialized();
    }

    public void addMeetingFinishedListener(BizMeetingFinishedListener meetingFinishedListener){
        audioServers.addMeetingFinishedListener(meetingFinishedListener);
    }

    public void addBizInMeetingServiceListener(BizInMeetingServiceListener mBizInMetingServiceListener){
        audioServers.addBizInMeetingServiceListener(mBizInMetingServiceListener);
    }

    //设置当点击meetingId或邀请链接且免登陆入会时，是否关闭摄像头，true：关闭，false：不关闭
    public void setMeetingSettingCloseCamera(boolean isAutoCloseCamera){
        audioServers.setMeetingSettingCloseCamera(isAutoCloseCamera);
    }
    //设置 用户进去会议室界面分屏方式
    public void setMeetingViewOptions(int viewOptions){
        audioServers.setMeetingViewOptions(viewOptions);
    }
    //设置 参数为true时，当用户加入会议成功后，自动连接音频
    public void setMeetingSettingConnectAudio(boolean autoConnectAudio){
        audioServers.setMeetingSettingConnectAudio(autoConnectAudio);
    }

    public String getVersion(){
        return audioServers.getVersion();
    }

    public void addSDKInitializeListener(SDKInitializeListener initializeListener){
        audioServers.addSDKInitializeListener(initializeListener);
    }

    public void addActionListener(ActionListener actionListener){
        audioServers.addActionListener(actionListener);
    }


    /**
     *设置sdk提示框上是否显示时间
     */
    @Deprecated
    private void setDisablePromptTime(Context context, boolean disablePromptTime) {
        // Reaches AudioServers through getInstance(context) rather than the cached field; the same
        // pattern is used by the stream and prompt-text accessors below.
        AudioServers.getInstance(context).setDisablePromptTime(disablePromptTime);
    }

    /**
     * 获取sdk提示框上是否显示时间
     */
    @Deprecated
    private boolean isDisablePromptTime(Context context) {
        return AudioServers.getInstance(context).isDisablePromptTime();
    }

    /**
     * Flag for whether a stream is shown, stored in the AudioServers instance returned for this
     * context.
     */
    public void setIsShowStream(Context context, boolean isShowStream){
        AudioServers.getInstance(context).setShowStream(isShowStream);
    }

    public boolean getIsShowStream(Context context){
        return AudioServers.getInstance(context).isShowStream();
    }

    /**
     * 设置会议提示框显示的文字
     */
    public void setPromptText(Context context, String text){
        AudioServers.getInstance(context).setPromptText(text);
    }

    public String getPromptText(Context context){
        return AudioServers.getInstance(context).getPromptText();
    }

    public boolean isDisplayPromptTime(Context context){
        // Public reader for the prompt-time flag; it returns AudioServers' disable-prompt-time
        // value unchanged.
        return isDisablePromptTime(context);
    }

    public void setDisplayPromptTime(Context context, boolean isDisplayPromptTime){
        // Public writer for the prompt-time flag; the argument is stored unchanged as
        // AudioServers' disable-prompt-time value.
        setDisablePromptTime(context, isDisplayPromptTime);
    }

    public void setWebinar_token(String webinarToken){
        audioServers.setWebinar_token(webinarToken);
    }

    public void setInviteOptions_DATA(int inviteOptions){
        audioServers.setInviteOptions_DATA(inviteOptions);
    }

    /*添加、停止第三方流*/
    public MobileRTCSDKError addLiveStreamingURL(String liveStreamName, String liveStreamURL, String liveStreamKey){
        return audioServers.addLiveStreamingURL(liveStreamName, liveStreamURL, liveStreamKey);
    }

    public MobileRTCSDKError stopLiveStream(){
        return audioServers.stopLiveStream();
    }

    public void addBizInMeetingLiveStreamController(BizInMeetingLiveStreamListener listener){
        audioServers.addBizInMeetingLiveStreamController(listener);
    }

    public void leaveCurrentMeeting(boolean endMeeting){
        audioServers.leaveCurrentMeeting(endMeeting);
    }

    public List<Long> getInMeetingUserIdList(){
        return audioServers.getInMeetingUserIdList();
    }

    public String getInMeetingUsername(long userId){
        return audioServers.getInMeetingUsername(userId);
    }

    /**
     * Listener registration and removal both go through AudioServers, which keeps the listener
     * lists.
     */
    public void addBizConfMeetingServiceListener(BizConfMeetingServiceListener listenter){
        audioServers.addBizConfMeetingServiceListener(listenter);
    }

    public void removeListener(Object listener){
        audioServers.removeListener(listener);
    }
    //获取会议号
    public String getMeetingNumber(){
        // Concatenating with "" turns the number into text; the same pattern in the next two
        // getters makes a null value come back as the text "null".
        return ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingNumber()+"";
    }
    //获取会议ID
    public String getMeetingID(){
        return ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingID()+"";
    }
    //获取会议话题
    public String getMeetingTopic(){
        return ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingTopic()+"";
    }
    //获取会议开始的实际时间
    public long getMeetingStartTime(){
        long userID = ZoomSDK.getInstance().getInMeetingService().getMyUserID();
        ZoomSDK.getInstance().getPreMeetingService().getMeetingItemByUniqueId(userID);
        MeetingInfo meetingInfo = new MeetingInfo();
        long startTime = meetingInfo.getStartTime();
        ZoomSDK.getInstance().getPreMeetingService().createScheduleMeetingItem();
        return startTime;
    }
    //判断是否是周期会议
    public boolean isRecurringMeeting(){
        // Looks up a meeting item using the current user's ID as the unique id and returns its
        // recurring flag.
        return ZoomSDK.getInstance().getPreMeetingService().getMeetingItemByUniqueId(ZoomSDK.getInstance().getInMeetingService().getMyUserID()).isRecurringMeeting();
    }
    //会议链接
    public String getjoinMeetingURL(){
        return ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingUrl();
    }
    //判断是否是主持人
    public void isMeetingHost(){
        ZoomSDK.getInstance().getInMeetingService().isMeetingHost();
    }
}
