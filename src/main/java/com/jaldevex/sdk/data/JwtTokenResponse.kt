package com.jaldevex.sdk.data

import dg.c_2

/**
 * The property is named jwtToken, but its annotation key is "sdk_token". It is the only
 * non-nullable response field.
 */
data class JwtTokenResponse(@c_2("sdk_token") val jwtToken: String)
