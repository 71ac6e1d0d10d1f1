package meeting.confcloud.cn.bizaudiosdk;

/**
 * The result of BizVideoService.authSdk, on the main thread.
 */
public interface SDKInitializeListener {
    /** errCode 0 means the SDK is ready; errMsgCode is the SDK's detail code. */
    void onSDKInitializeResult(int errCode, int errMsgCode);
}
