// Stand-in for the Zoom video meeting SDK: the running meeting of the in-process host, whose only
// user is this device's.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Meeting data and host actions. Outside a meeting the number and user id are 0 and the user
 * info is null.
 */
public class InMeetingService {
    /** Dial-out call states. */
    public interface DialOutStatusListener {
        void onDialOutStatusChanged(int status);
    }

    private static long lastUserId;

    private final List<InMeetingServiceListener> listeners = new ArrayList<>();
    private final InMeetingLiveStreamController liveStreamController = new InMeetingLiveStreamController();
    private final InMeetingChatController chatController = new InMeetingChatController();

    private long meetingNumber;
    private String meetingId;
    private boolean host;
    private InMeetingUserInfo myUser;

    /** Called by MeetingService when a meeting is started or joined. */
    void begin(long number, String customMeetingId, String displayName, boolean isHost) {
        meetingNumber = number;
        meetingId = customMeetingId != null ? customMeetingId : String.valueOf(number);
        host = isHost;
        myUser = new InMeetingUserInfo(++lastUserId, displayName);
    }

    /** Called by MeetingService once connected: the one who started the meeting becomes its host. */
    void connected() {
        if (host) {
            for (InMeetingServiceListener listener : new ArrayList<>(listeners)) {
                listener.onMeetingHostChanged(myUser.getUserId());
            }
        }
    }

    /** Called by MeetingService when the meeting ends. */
    void end() {
        liveStreamController.clear();
        meetingNumber = 0;
        meetingId = null;
        host = false;
        myUser = null;
    }

    boolean isInMeeting() {
        return myUser != null;
    }

    public void addListener(InMeetingServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public long getMyUserID() {
        return myUser == null ? 0 : myUser.getUserId();
    }

    public InMeetingUserInfo getMyUserInfo() {
        return myUser;
    }

    public boolean isMeetingHost() {
        return host;
    }

    /** Renames a user of the meeting; only this device's user is here. */
    public boolean changeName(String name, long userId) {
        if (myUser == null || myUser.getUserId() != userId) {
            return false;
        }
        myUser.userName = name;
        for (InMeetingServiceListener listener : new ArrayList<>(listeners)) {
            listener.onMeetingUserUpdated(userId);
        }
        return true;
    }

    public List<Long> getInMeetingUserList() {
        return myUser == null ? Collections.emptyList() : Collections.singletonList(myUser.getUserId());
    }

    public InMeetingUserInfo getUserInfoById(long userId) {
        return myUser != null && myUser.getUserId() == userId ? myUser : null;
    }

    /**
     * Only the host may lock the meeting against further joins. No one else can join this host,
     * so a lock changes nothing here.
     */
    public MobileRTCSDKError lockMeeting(boolean lock) {
        return host ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    /** The stand-in host has no telephone line, so a dial-out never starts. */
    public boolean dialOut(String phoneNumber, String userName, boolean autoJoinAudio) {
        return false;
    }

    /** There is never a dial-out to cancel. */
    public boolean cancelDialOut(boolean autoJoinAudio) {
        return false;
    }

    /** Dial-out states never change here, so the listener is not kept. */
    public void addDialOutListener(DialOutStatusListener listener) {
    }

    public InMeetingLiveStreamController getInMeetingLiveStreamController() {
        return liveStreamController;
    }

    public InMeetingChatController getInMeetingChatController() {
        return chatController;
    }

    public long getCurrentMeetingNumber() {
        return meetingNumber;
    }

    public String getCurrentMeetingID() {
        return meetingId;
    }

    /** The stand-in host keeps no schedule, so meetings have no topic. */
    public String getCurrentMeetingTopic() {
        return null;
    }

    /** The stand-in host has no web join page. */
    public String getCurrentMeetingUrl() {
        return null;
    }
}
