// Stand-in for the meeting SDK's backup key requests (us.zoom.proguard.BackupKeyRequester), which no registry serves:
// the key service's (ZmKbRequestHelper) identity request and its check of an entered key (the devices it can approve).
package us.zoom.proguard

object BackupKeyRequester {
    @JvmStatic
    fun newSessionId(): String = ZmKbRequestHelper.newRequestId()

    @JvmStatic
    fun requestIdentity(sessionId: String) {
        ZmKbRequestHelper.getIdentityAndDevices(sessionId)
    }

    @JvmStatic
    fun submitKey(sessionId: String, key: String) {
        ZmKbRequestHelper.getDevicesToReviewForBackupKey(sessionId, key)
    }
}
