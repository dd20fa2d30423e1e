/*
 * Carries app version and update details parsed from JSON.
 */
package com.jaldevex.sdk.data

import com.google.gson.annotations.SerializedName

data class AppVersionInfo(
    @SerializedName("build_number")
    var buildNumber: Int,
    @SerializedName("version_number")
    var versionNumber: String,
    @SerializedName("update_available")
    var updateAvailable: Boolean,
    @SerializedName("force_update")
    var isForceUpdate: Boolean,
    @SerializedName("display_message")
    var message: String
) {
    /**
     * Only the message is quoted, so an empty message prints as message='' while other values
     * print bare.
     */
    override fun toString(): String {
        return "AppVersionInfo(" +
                "buildNumber=" + buildNumber +
                ", versionNumber=" + versionNumber +
                ", updateAvailable=" + updateAvailable +
                ", isForceUpdate=" + isForceUpdate +
                ", message='" + message +
                "')"
    }
}
