package com.jaldevex.sdk.data

/**
 * SDKStatusEventRequest's fields for a meeting status, with the join duration and the meeting's
 * number and password; platform defaults to android.
 */
data class MeetingStatusEventRequest(
    val wiseUUID: String? = null,
    val message: String? = null,
    val zoomSDKVersion: String? = null,
    val level: String? = null,
    val device: String? = null,
    val osVersion: String? = null,
    val platform: String = "android",
    val errorCode: Int? = null,
    val internalErrorCode: Int? = null,
    val duration: Long? = null,
    val meetingNumber: Long? = null,
    val meetingPassword: String? = null
)
