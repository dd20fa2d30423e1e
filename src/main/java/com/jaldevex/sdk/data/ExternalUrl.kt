/*
 * Immutable wrapper around one nullable URL, with equality and copy generated from it.
 */
package com.jaldevex.sdk.data

data class ExternalUrl(
    val url: String?
)
