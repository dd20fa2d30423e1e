/*
 * Immutable pair of an optional download URL and file name, both null when omitted.
 */
package com.jaldevex.sdk.data

data class DownloadFileData(val url: String? = null, val fileName: String? = null)
