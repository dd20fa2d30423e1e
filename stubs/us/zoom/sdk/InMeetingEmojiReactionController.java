package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's emoji-reaction controller; it keeps the listener, and no
 * reactions arrive in the stand-in.
 */
public class InMeetingEmojiReactionController {

    private IEmojiReactionControllerEvent event;

    public void setEvent(IEmojiReactionControllerEvent event) {
        this.event = event;
    }
}
