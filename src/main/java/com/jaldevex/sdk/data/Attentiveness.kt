/*
 * Records whether one user is attentive; defaults to not attentive.
 */
package com.jaldevex.sdk.data

data class Attentiveness(
    var userId: String? = null,
    var userName: String? = null,
    var attentive: Boolean = false
) {
}
