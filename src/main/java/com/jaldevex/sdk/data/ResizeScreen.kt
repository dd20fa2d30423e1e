/*
 * Mutable, nullable width and height pairs for lens and zoom windows.
 */
package com.jaldevex.sdk.data

data class ResizeScreen(
    var lensWindowWidth: Int? = null,
    var zoomWindowWidth: Int? = null,
    var lensWindowHeight: Int? = null,
    var zoomWindowHeight: Int? = null
) {

}
