/*
 * Immutable event carrying a meeting status and optional message; error codes, SDK version,
 * duration, meeting number and password are optional and default to null.
 */
package com.jaldevex.sdk.data

data class ZoomEvent(
    val status: ZoomMeetingStatus,
    val message: String?,
    val errorCode: Int? = null,
    val internalErrorCode: Int? = null,
    val zoomSdkVersion: String? = null,
    val duration: Long? = null,
    val meetingNumber: Long? = null,
    val meetingPassword: String? = null
)
