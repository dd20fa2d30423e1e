/*
 * Wraps the token that arrives under the JSON key sdk_token.
 */
package com.jaldevex.sdk.data

import com.google.gson.annotations.SerializedName

data class JwtTokenResponse(@SerializedName("sdk_token") val jwtToken: String)
