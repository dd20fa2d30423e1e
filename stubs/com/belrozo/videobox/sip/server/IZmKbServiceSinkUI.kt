// Stand-in for the meeting SDK's key service callbacks (com.belrozo.videobox.sip.server.IZmKbServiceSinkUI), which
// no registry serves: the screens listening for the key service's (us.zoom.proguard.ZmKbRequestHelper) answers.
package com.belrozo.videobox.sip.server

import com.belrozo.videobox.ptapp.PTAppProtos
import us.zoom.proguard.ListenerSet

class IZmKbServiceSinkUI private constructor() : ListenerSet<IZmKbServiceSinkUI.SimpleKbServiceSinkUIListener>() {
    open class SimpleKbServiceSinkUIListener {
        open fun onGenerateBackupKeyEx(reqId: String?, proto: PTAppProtos.ZmGenerateBackupKeyErrorOrResultProto) {}

        open fun onProvisionFirstDevice(requestId: String?, result: PTAppProtos.ZmProvisionFirstDeviceErrorOrResultProto) {}

        open fun onGetIdentityAndDevices(requestId: String?, result: PTAppProtos.ZmIdentityAndDevicesErrorOrResultProto) {}

        open fun onReviewIdentityAndDevices(requestId: String?, result: PTAppProtos.ZmReviewIdentityAndDevicesErrorOrResultProto) {}

        open fun onGetDevicesToReviewForBackupKey(requestId: String?, result: PTAppProtos.ZmDevicesToReviewForBackupKeyErrorOrResultProto) {}

        open fun onApproveFromBackupKey(requestId: String?, result: Boolean, error: PTAppProtos.ZmKbErrorDescProto?) {}

        open fun onRevokeDevice(requestId: String?, result: PTAppProtos.ZmKbErrorOrSuccessProto) {}
    }

    companion object {
        private val instance = IZmKbServiceSinkUI()

        @JvmStatic
        fun getInstance(): IZmKbServiceSinkUI = instance
    }
}
