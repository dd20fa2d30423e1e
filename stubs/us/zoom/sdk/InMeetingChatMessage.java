package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's chat message.
 */
public class InMeetingChatMessage {
    private final long senderUserId;
    /**
     * Unlike the SDK's message, no getReceiverUserId exposes this here.
     */
    final long receiverUserId;
    private final String content;

    InMeetingChatMessage(long senderUserId, long receiverUserId, String content) {
        this.senderUserId = senderUserId;
        this.receiverUserId = receiverUserId;
        this.content = content;
    }

    public long getSenderUserId() {
        return senderUserId;
    }

    public String getContent() {
        return content;
    }
}
