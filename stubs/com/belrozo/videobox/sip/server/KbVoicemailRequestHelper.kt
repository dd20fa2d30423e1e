// Stand-in for the meeting SDK's voicemail key requests (com.belrozo.videobox.sip.server.KbVoicemailRequestHelper),
// which no registry serves: a voicemail can be decrypted by every active, approved device and key of the account
// the key service (us.zoom.proguard.ZmKbRequestHelper) holds; the answer comes on the main thread.
package com.belrozo.videobox.sip.server

import android.os.Handler
import android.os.Looper

import com.belrozo.videobox.ptapp.PTAppProtos

import us.zoom.proguard.ZmKbRequestHelper

object KbVoicemailRequestHelper {
    private val handler = Handler(Looper.getMainLooper())

    /** Set by the access page when no device can decrypt the voicemail. */
    private var noDevicesWithAccess = false

    @JvmStatic
    fun setNoDevicesWithAccess(noDevices: Boolean) {
        noDevicesWithAccess = noDevices
    }

    @JvmStatic
    fun newRequestId(): String = ZmKbRequestHelper.newRequestId()

    @JvmStatic
    fun canDecrypt(requestId: String, identities: List<String>) {
        val readers = ZmKbRequestHelper.getDevices().filter { it.isActive && !it.isNew }
        val response = PTAppProtos.ZmKbCanDecryptResponseProto(identities.map { PTAppProtos.ZmKbCanDecryptResultProto(it, readers) })
        handler.post {
            IZmKbVoicemailHandler.getInstance().dispatch {
                it.onCanDecrypt(requestId, PTAppProtos.ZmKbCanDecryptResponseErrorOrResultProto(response, null))
            }
        }
    }
}
