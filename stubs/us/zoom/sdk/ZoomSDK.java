// Stand-in for the Zoom video meeting SDK: the SDK entry point of a plain meeting host that runs
// in this process (no Zoom servers, no native code, no camera or sound).
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The SDK singleton. initialize() reports its result later on the main thread, as the SDK does
 * after its network round trip; the services work only once it has succeeded.
 */
public class ZoomSDK {
    private static ZoomSDK instance;

    private final MeetingService meetingService = new MeetingService();
    private final InMeetingService inMeetingService = new InMeetingService();
    private final PreMeetingService preMeetingService = new PreMeetingService();
    private boolean initialized;

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    /**
     * The stand-in host has no account service: it takes any non-empty app key and secret and
     * reports ZOOM_ERROR_INVALID_ARGUMENTS for empty ones.
     */
    public void initialize(Context context, String appKey, String appSecret, ZoomSDKInitializeListener listener) {
        final int result = TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)
                ? ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS : ZoomError.ZOOM_ERROR_SUCCESS;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = result == ZoomError.ZOOM_ERROR_SUCCESS;
            if (listener != null) {
                listener.onZoomSDKInitializeResult(result, 0);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getVersion(Context context) {
        return "stand-in";
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    public PreMeetingService getPreMeetingService() {
        return preMeetingService;
    }
}
