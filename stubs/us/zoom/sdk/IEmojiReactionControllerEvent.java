package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's emoji-reaction listener.
 */
public interface IEmojiReactionControllerEvent {
    void onEmojiReactionReceived(long userId, SDKEmojiReactionType type);

    void onEmojiReactionReceivedInWebinar(SDKEmojiReactionType type);

    void onEmojiFeedbackReceived(long userId, MobileRTCEmojiFeedbackType type);

    void onEmojiFeedbackCanceled(long userId);
}
