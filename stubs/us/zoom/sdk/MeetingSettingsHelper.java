package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's meeting settings. The audio settings decide this user's
 * audio on joining; the others only concern the SDK's own screen and notification and are kept.
 */
public class MeetingSettingsHelper {

    private boolean autoConnectVoIPWhenJoinMeeting;
    private boolean muteMyMicrophoneWhenJoinMeeting;
    private boolean galleryVideoViewDisabled;
    private boolean clearWebKitCacheDisabled;
    private boolean annotationInShareToolbarHidden;
    private CustomizedNotificationData notificationData;

    public boolean isAutoConnectVoIPWhenJoinMeeting() {
        return autoConnectVoIPWhenJoinMeeting;
    }

    public void setAutoConnectVoIPWhenJoinMeeting(boolean autoConnect) {
        autoConnectVoIPWhenJoinMeeting = autoConnect;
    }

    public boolean isMuteMyMicrophoneWhenJoinMeeting() {
        return muteMyMicrophoneWhenJoinMeeting;
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean mute) {
        muteMyMicrophoneWhenJoinMeeting = mute;
    }

    public boolean isGalleryVideoViewDisabled() {
        return galleryVideoViewDisabled;
    }

    public void setGalleryVideoViewDisabled(boolean disabled) {
        galleryVideoViewDisabled = disabled;
    }

    public void disableClearWebKitCache(boolean disable) {
        clearWebKitCacheDisabled = disable;
    }

    public void hideAnnotationInScreenShareToolbar(boolean hide) {
        annotationInShareToolbarHidden = hide;
    }

    // The second argument would receive the SDK's own notification; the stand-in posts none.
    public void setCustomizedNotificationData(CustomizedNotificationData data, Object handle) {
        notificationData = data;
    }
}
