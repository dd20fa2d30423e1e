/*
 * Wraps the optional institute settings object that Gson reads from the settings key.
 */
package com.jaldevex.sdk.data

import com.google.gson.annotations.SerializedName

public data class InstituteDetails(
    @SerializedName("settings")
    val settings: InstituteDetailsSettings? = null
)
