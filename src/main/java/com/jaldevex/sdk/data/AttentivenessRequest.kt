/*
 * Meeting attentiveness event request in which every field is optional.
 */
package com.jaldevex.sdk.data

data class AttentivenessRequest(
    val meetingUUID: String? = null,
    val meetingPassword: String? = null,
    val event: MeetingEvent? = null,
    val meetingStatus: String? = null,
) {
}
