// Stand-in for the meeting SDK's mail module service (us.zoom.module.api.zmail.IZMailService, FirstStatus), which no
// registry serves: told when the first device's key setup ends.
package us.zoom.module.api.zmail

enum class FirstStatus {
    UNKNOWN,
    YES,
}

interface IZMailService {
    fun onInitDeviceManagementFinished(success: Boolean, status: FirstStatus)
}
