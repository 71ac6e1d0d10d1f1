// Stand-in for the Zoom video meeting SDK: one chat message of the meeting.
package us.zoom.sdk;

public class InMeetingChatMessage {
    private final String senderDisplayName;
    private final String content;

    public InMeetingChatMessage(String senderDisplayName, String content) {
        this.senderDisplayName = senderDisplayName;
        this.content = content;
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public String getContent() {
        return content;
    }
}
