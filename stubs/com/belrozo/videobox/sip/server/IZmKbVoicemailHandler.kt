// Stand-in for the meeting SDK's voicemail key callbacks (com.belrozo.videobox.sip.server.IZmKbVoicemailHandler),
// which no registry serves: the screens listening for which devices can decrypt a voicemail.
package com.belrozo.videobox.sip.server

import com.belrozo.videobox.ptapp.PTAppProtos

class IZmKbVoicemailHandler private constructor() {
    open class SimpleKbVoicemailHandlerListener {
        open fun onCanDecrypt(requestId: String?, result: PTAppProtos.ZmKbCanDecryptResponseErrorOrResultProto) {}
    }

    private val listeners = ArrayList<SimpleKbVoicemailHandlerListener>()

    fun addListener(listener: SimpleKbVoicemailHandlerListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: SimpleKbVoicemailHandlerListener) {
        listeners.remove(listener)
    }

    fun dispatch(answer: (SimpleKbVoicemailHandlerListener) -> Unit) {
        listeners.toList().forEach(answer)
    }

    companion object {
        private val instance = IZmKbVoicemailHandler()

        @JvmStatic
        fun getInstance(): IZmKbVoicemailHandler = instance
    }
}
