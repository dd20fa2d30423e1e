/*
 * Holds the reply to a join-live-class request, with each field filled from the JSON key named in
 * its SerializedName. Every field is nullable, so callers must handle any key that the payload
 * leaves out.
 */
package com.jaldevex.sdk.data

import com.google.gson.annotations.SerializedName

/**
 * Gson builds instances without calling this constructor because not every parameter has a
 * default, so a missing key such as lensEnabled reads as null rather than false.
 */
data class JoinLiveClassResponse(
    @SerializedName("joinUrl") val joinUrl: String?,
    @SerializedName("meetingId") val meetingId: String?,
    @SerializedName("meetingPassword") val meetingPassword: String?,
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("platform") val platform: String?,
    @SerializedName("meetingUrl") val meetingUrl: String?,
    @SerializedName("meetingStarted") val meetingStarted: Boolean?,
    @SerializedName("customerKey") val customerKey: String? = null,
    @SerializedName("participantId") val participantId: String? = null,
    @SerializedName("lensEnabled") val lensEnabled: Boolean? = false,
    @SerializedName("lensDetails") val lensDetails: LensDetails? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("instituteDetails") val instituteDetails: InstituteDetails? = null,
    @SerializedName("registrantToken") val registrantToken: String? = null,
    @SerializedName("canRecordMeeting") val canRecordMeeting : Boolean? = false
)
