/*
 * Immutable nullable link and type strings, both required at construction.
 */
package com.jaldevex.sdk.data

data class SocialLink(
    val link: String?,
    val type: String?
) {
}
