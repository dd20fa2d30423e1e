package com.jaldevex.sdk.data

/**
 * Meeting states reported through ZoomEvent.
 */
enum class ZoomMeetingStatus {
    MEETING_CONNECTING,
    MEETING_STARTED,
    MEETING_ERROR,
    MEETING_ENDED,
    MEETING_ENDED_BY_HOST
}
