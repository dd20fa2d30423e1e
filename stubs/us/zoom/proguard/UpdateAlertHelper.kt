// Stand-in for the meeting SDK's key update alert helper (us.zoom.proguard.UpdateAlertHelper), which no registry
// serves: the account's identity and devices as the key service (ZmKbRequestHelper) holds them now.
package us.zoom.proguard

object UpdateAlertHelper {
    @JvmStatic
    fun getAlertData(): IdentityBean = EncryptDataConverter.toIdentityBean(ZmKbRequestHelper.getIdentity())
}
