/*
 * Immutable status report; fields default to null, except platform, which defaults to "android",
 * and initDuration, which has no default and must be passed.
 */
package com.jaldevex.sdk.data

data class SDKStatusEventRequest(
    val wiseUUID: String? = null,
    val message: String? = null,
    val zoomSDKVersion: String? = null,
    val level: String? = null,
    val device: String? = null,
    val osVersion: String? = null,
    val platform: String = "android",
    val errorCode: Int? = null,// Error code
    val internalErrorCode: Int? = null,// Internal error code
    val initDuration: Long?
) {

}
