package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's meeting states. The stand-in moves through IDLE, CONNECTING,
 * INMEETING and DISCONNECTING; the others are never reached.
 */
public enum MeetingStatus {
    MEETING_STATUS_IDLE,
    MEETING_STATUS_CONNECTING,
    MEETING_STATUS_WAITINGFORHOST,
    MEETING_STATUS_INMEETING,
    MEETING_STATUS_DISCONNECTING,
    MEETING_STATUS_RECONNECTING,
    MEETING_STATUS_FAILED,
    MEETING_STATUS_IN_WAITING_ROOM,
    MEETING_STATUS_UNKNOWN
}
