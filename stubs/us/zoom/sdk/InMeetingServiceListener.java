// Stand-in for the Zoom video meeting SDK: events of the running meeting.
package us.zoom.sdk;

import java.util.List;

/** The stand-in host sends onMeetingHostChanged and onMeetingUserUpdated; it has no media for the rest. */
public interface InMeetingServiceListener {
    void onMeetingUserLeave(List<Long> userList);

    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler);

    void onMeetingHostChanged(long userId);

    void onMeetingCoHostChanged(long userId);

    void onMeetingFail(int errorCode, int internalErrorCode);

    void onMeetingLeaveComplete(long ret);

    void onMeetingUserJoin(List<Long> userList);

    void onMeetingUserUpdated(long userId);

    void onMyAudioSourceTypeChanged(int type);

    void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler);

    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);

    void onActiveVideoUserChanged(long userId);

    void onActiveSpeakerVideoUserChanged(long userId);

    void onWebinarNeedRegister();

    void onChatMessageReceived(InMeetingChatMessage message);

    void onMeetingSecureKeyNotification(byte[] key);

    void onSpotlightVideoChanged(boolean on);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onUserAudioTypeChanged(long userId);

    void onUserAudioStatusChanged(long userId);

    void onUserVideoStatusChanged(long userId);
}
