/*
 * Gson maps the JSON key "token" onto the token property.
 */
package com.jaldevex.sdk.data

import com.google.gson.annotations.SerializedName

data class SSOLoginResponse(
    @SerializedName("token")
    val token: String
)
