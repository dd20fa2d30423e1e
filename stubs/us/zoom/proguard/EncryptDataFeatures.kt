// Stand-in for the meeting SDK's encryption feature switch (us.zoom.proguard.EncryptDataFeatures), which no registry
// serves: the key screens are available while signed on (the SDK's app core, ZmPTApp).
package us.zoom.proguard

import com.belrozo.videobox.ptapp.ZmPTApp

object EncryptDataFeatures {
    @JvmStatic
    fun isAvailable(): Boolean = ZmPTApp.getInstance().loginApp.isWebSignedOn
}
