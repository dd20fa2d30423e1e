/*
 * Mutable pair of optional user id and status code, both null by default.
 */
package com.jaldevex.sdk.data

data class ScreenSharingEvent(
    var userId: Long? = null,
    var status: Int? = null
) {

}
