/*
 * Describes an attention change, with type defaulting to ATTENTION_CHANGED_EVENT and attentive
 * defaulting to false.
 */
package com.jaldevex.sdk.data

data class MeetingEvent(
    val userId: String? = null,
    val name: String? = null,
    val type: String = "ATTENTION_CHANGED_EVENT",
    val attentive: Boolean = false
)
