/*
 * Holds mutable meeting identifiers, each starting as null until a caller assigns it.
 */
package com.jaldevex.sdk.data

data class MeetingDetails(
    var meetingNumber: Long? = null,
    var password: String? = null,
    var meetingUUID: String? = null,
    var joinUrl: String? = null,
    var hostZoomUserId: String? = null
)
