/*
 * Holds the Gson-mapped fields of a go-live reply: meeting join data and credentials, recording
 * and lens flags, and user, participant and session identifiers. Each SerializedName key repeats
 * its property name, so renaming a property does not change the JSON key it reads.
 */
package com.jaldevex.sdk.data

import com.google.gson.annotations.SerializedName

/**
 * displayName is the only constructor parameter without a default, so Kotlin code building this
 * must pass it, even as null; lensEnabled defaults to false, while every other field defaults to
 * null.
 */
public data class GoLiveResponse(
    @SerializedName("startUrl")
    val startUrl: String? = null,
    @SerializedName("meetingId")
    val meetingId: String? = null,
    @SerializedName("meetingPassword")
    val meetingPassword: String? = null,
    @SerializedName("zoomUserId")
    val zoomUserId: String? = null,
    @SerializedName("zakToken")
    val zakToken: String? = null,
    @SerializedName("platform")
    val platform: String? = null,
    @SerializedName("meetingUrl")
    val meetingUrl: String? = null,
    @SerializedName("participantIdPrefix")
    val participantIdPrefix: String? = null,
    @SerializedName("canRecordMeeting")
    val canRecordMeeting: Boolean? = null,
    @SerializedName("classId")
    val classId: String? = null,
    @SerializedName("lensEnabled")
    val lensEnabled: Boolean? = false,
    @SerializedName("displayName")
    val displayName: String?,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("participantId")
    val participantId: String? = null,
    @SerializedName("customerKey")
    val customerKey: String? = null,
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @SerializedName("lensUserId")
    val lensUserId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("applicationCloseAt")
    val applicationCloseAt: String? = null,
    @SerializedName("meetingRecordingStartedAt")
    val meetingRecordingStartedAt: String? = null,
    @SerializedName("instanceId")
    val instanceId: String? = null,
    @SerializedName("meetingTopic")
    val meetingTopic: String? = null
)
