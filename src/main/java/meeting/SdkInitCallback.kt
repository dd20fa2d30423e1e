package meeting

import us.zoom.sdk.ZoomSDKInitializeListener

/**
 * The SDK's initialisation listener, plus a call for when the SDK was already initialised.
 */
interface SdkInitCallback : ZoomSDKInitializeListener {
    fun onSdkInitialized()
}
