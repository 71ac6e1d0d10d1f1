// Stand-in for the Zoom video meeting SDK: starts and joins meetings of the in-process host and
// opens the meeting screen.
package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One meeting at a time. Starting or joining opens the meeting Activity (the class named by the
 * string resource zm_config_conf_activity, else MeetingActivity) and connects on the next turn of
 * the main loop.
 */
public class MeetingService {
    private final List<MeetingServiceListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, MeetingOptions options) {
        return enter(context, params.meetingNo, params.displayName, options, false);
    }

    /** The one who starts a meeting is its host. */
    public int startMeetingWithParams(Context context, StartMeetingParamsWithoutLogin params, MeetingOptions options) {
        return enter(context, params.meetingNo, params.displayName, options, true);
    }

    private int enter(Context context, String meetingNo, String displayName, MeetingOptions options, boolean host) {
        if (!ZoomSDK.getInstance().isInitialized() || status != MeetingStatus.MEETING_STATUS_IDLE) {
            return MeetingError.MEETING_ERROR_INVALID_STATUS;
        }
        long number;
        try {
            number = Long.parseLong(meetingNo.trim());
        } catch (RuntimeException e) {
            return MeetingError.MEETING_ERROR_INCORRECT_MEETING_NUMBER;
        }
        InMeetingService inMeeting = ZoomSDK.getInstance().getInMeetingService();
        inMeeting.begin(number, options == null ? null : options.custom_meeting_id, displayName, host);
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING);

        Intent intent = new Intent(context, meetingActivityClass(context));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        handler.post(() -> {
            if (status == MeetingStatus.MEETING_STATUS_CONNECTING) {
                setStatus(MeetingStatus.MEETING_STATUS_INMEETING);
                inMeeting.connected();
            }
        });
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    private Class<?> meetingActivityClass(Context context) {
        int id = context.getResources().getIdentifier("zm_config_conf_activity", "string", context.getPackageName());
        if (id != 0) {
            try {
                return Class.forName(context.getString(id));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return MeetingActivity.class;
    }

    /** Only this device's user is in a meeting here, so ending it for all and leaving are the same. */
    public void leaveCurrentMeeting(boolean endMeeting) {
        if (status == MeetingStatus.MEETING_STATUS_IDLE) {
            return;
        }
        setStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING);
        ZoomSDK.getInstance().getInMeetingService().end();
        setStatus(MeetingStatus.MEETING_STATUS_IDLE);
    }

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    private void setStatus(MeetingStatus newStatus) {
        status = newStatus;
        for (MeetingServiceListener listener : new ArrayList<>(listeners)) {
            listener.onMeetingStatusChanged(newStatus, MeetingError.MEETING_ERROR_SUCCESS, 0);
        }
    }

    public void addListener(MeetingServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }
}
