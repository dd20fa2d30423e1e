// Stand-in for the meeting SDK's voicemail key callbacks (com.belrozo.videobox.sip.server.IZmKbVoicemailHandler),
// which no registry serves: the screens listening for which devices can decrypt a voicemail.
package com.belrozo.videobox.sip.server

import com.belrozo.videobox.ptapp.PTAppProtos
import us.zoom.proguard.ListenerSet

class IZmKbVoicemailHandler private constructor() : ListenerSet<IZmKbVoicemailHandler.SimpleKbVoicemailHandlerListener>() {
    open class SimpleKbVoicemailHandlerListener {
        open fun onCanDecrypt(requestId: String?, result: PTAppProtos.ZmKbCanDecryptResponseErrorOrResultProto) {}
    }

    companion object {
        private val instance = IZmKbVoicemailHandler()

        @JvmStatic
        fun getInstance(): IZmKbVoicemailHandler = instance
    }
}
