// Stand-in for the meeting SDK's encryption screens' event hub
// (com.belrozo.videobox.view.sip.voicemail.encryption.ZMEncryptDataGlobalHandler), which no registry serves: keeps
// the screens that listen for finish events (sent by the SDK's key screens).
package com.belrozo.videobox.view.sip.voicemail.encryption

object ZMEncryptDataGlobalHandler {
    interface FinishListener {
        fun onFinishEvent(eventType: GlobalFinishEventType)
    }

    private val listeners = LinkedHashSet<FinishListener>()

    fun addListener(listener: FinishListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: FinishListener) {
        listeners.remove(listener)
    }
}
