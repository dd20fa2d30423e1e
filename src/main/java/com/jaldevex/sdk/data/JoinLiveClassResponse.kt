package com.jaldevex.sdk.data

import dg.c_2

/**
 * All fields are nullable. The first seven have no default, so Kotlin callers must pass them.
 * lensEnabled and canRecordMeeting default to false; the rest default to null.
 */
data class JoinLiveClassResponse(
    @c_2("joinUrl") val joinUrl: String?,
    @c_2("meetingId") val meetingId: String?,
    @c_2("meetingPassword") val meetingPassword: String?,
    @c_2("displayName") val displayName: String?,
    @c_2("platform") val platform: String?,
    @c_2("meetingUrl") val meetingUrl: String?,
    @c_2("meetingStarted") val meetingStarted: Boolean?,
    @c_2("customerKey") val customerKey: String? = null,
    @c_2("participantId") val participantId: String? = null,
    @c_2("lensEnabled") val lensEnabled: Boolean? = false,
    @c_2("lensDetails") val lensDetails: LensDetails? = null,
    @c_2("userId") val userId: String? = null,
    @c_2("instituteDetails") val instituteDetails: InstituteDetails? = null,
    @c_2("registrantToken") val registrantToken: String? = null,
    @c_2("canRecordMeeting") val canRecordMeeting : Boolean? = false
)
