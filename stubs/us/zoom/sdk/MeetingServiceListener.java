package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's meeting-state listener.
 */
public interface MeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode);

    void onMeetingParameterNotification(MeetingParameter parameter);
}
