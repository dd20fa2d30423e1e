/*
 * Institute settings flags; hideMeetingParticipants defaults to false when the constructor omits
 * it.
 */
package com.jaldevex.sdk.data

import com.google.gson.annotations.SerializedName

public data class InstituteDetailsSettings(
    @SerializedName("hideMeetingParticipants")
    val hideMeetingParticipants: Boolean = false
)
