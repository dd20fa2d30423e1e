// Stand-in for the meeting SDK's encryption screens' event hub
// (com.belrozo.videobox.view.sip.voicemail.encryption.ZMEncryptDataGlobalHandler), which no registry serves: keeps
// the screens that listen for finish events (sent by the SDK's key screens), sends them, and reads this device and
// the account's label from the key service (ZmKbRequestHelper).
package com.belrozo.videobox.view.sip.voicemail.encryption

import us.zoom.proguard.EncryptDataConverter
import us.zoom.proguard.EncryptDeviceBean
import us.zoom.proguard.ZmKbRequestHelper

object ZMEncryptDataGlobalHandler {
    interface FinishListener {
        fun onFinishEvent(eventType: GlobalFinishEventType)

        fun canGoBack(): Boolean = true
    }

    private val listeners = LinkedHashSet<FinishListener>()

    fun addListener(listener: FinishListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: FinishListener) {
        listeners.remove(listener)
    }

    /** Whether an update review page is open. */
    private var active = false

    private var newDeviceAdded = false

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setNewDeviceAdded(added: Boolean) {
        newDeviceAdded = added
    }

    fun sendFinishEvent(eventType: GlobalFinishEventType) {
        listeners.toList().forEach { it.onFinishEvent(eventType) }
    }

    fun getCurrentDevice(): EncryptDeviceBean? = EncryptDataConverter.toDeviceBean(ZmKbRequestHelper.getIdentity().currentDevice)

    fun getIdentityLabel(): String = ZmKbRequestHelper.getIdentity().identityLabel
}
