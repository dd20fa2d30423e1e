/*
 * Immutable error record with an attempt count; every field must be supplied, since none has a
 * default.
 */
package com.jaldevex.sdk.data

data class ZoomSdkEvent(
    val errorCode: Int,
    val internalErrorCode: Int,
    val message: String?,
    val attempt: Int,
    val zoomSdkVersion: String?,
    val duration: Long?
)
