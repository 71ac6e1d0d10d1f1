// Stand-in for the Zoom video meeting SDK: the meeting screen. The stand-in host draws no video:
// the screen shows the layout a subclass gives and the SDK's live-stream panel.
package us.zoom.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Opened by MeetingService. It closes when the meeting ends, and leaving the screen leaves the
 * meeting. onMeetingConnected() runs once the meeting is connected and the screen is created.
 */
public class MeetingActivity extends Activity {
    private final MeetingServiceListener statusListener = (meetingStatus, errorCode, internalErrorCode) -> {
        if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            onMeetingConnected();
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            finish();
        }
    };

    /** Shows the panel with id "panelLiveStream" of the screen's layout while the meeting streams. */
    private final InMeetingLiveStreamController.InMeetingLiveStreamListener liveStreamListener = status -> {
        View panel = findViewById(getResources().getIdentifier("panelLiveStream", "id", getPackageName()));
        if (panel != null) {
            panel.setVisibility(status == InMeetingLiveStreamController.MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartSuccessed
                    ? View.VISIBLE : View.GONE);
        }
    };

    /** The layout of the meeting screen; 0 for an empty screen. */
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayout() != 0) {
            setContentView(getLayout());
        }
        ZoomSDK sdk = ZoomSDK.getInstance();
        sdk.getMeetingService().addListener(statusListener);
        sdk.getInMeetingService().getInMeetingLiveStreamController().addListener(liveStreamListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The meeting may have connected before this screen was created.
        if (isMeetingConnected()) {
            onMeetingConnected();
        }
    }

    protected void onMeetingConnected() {
    }

    public boolean isMeetingConnected() {
        return ZoomSDK.getInstance().getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZoomSDK sdk = ZoomSDK.getInstance();
        sdk.getMeetingService().removeListener(statusListener);
        sdk.getInMeetingService().getInMeetingLiveStreamController().removeListener(liveStreamListener);
        if (this instanceof InMeetingServiceListener) {
            sdk.getInMeetingService().removeListener((InMeetingServiceListener) this);
        }
        if (isFinishing()) {
            sdk.getMeetingService().leaveCurrentMeeting(false);
        }
    }
}
