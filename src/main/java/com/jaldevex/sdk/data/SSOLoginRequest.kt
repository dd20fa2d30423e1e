/*
 * Carries a single optional JWT string, null unless supplied.
 */
package com.jaldevex.sdk.data

data class SSOLoginRequest(
    val jwtToken: String? = null,
) {}
