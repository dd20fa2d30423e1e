package app.web

import android.webkit.JavascriptInterface

/**
 * Object the lens page reaches as window.AndroidBridge: postMessage(json) hands a message to the
 * listener. MessageParser reports the page's link loads to the same listener.
 */
class WebViewBridge(val listener: WebViewListener) {

    interface WebViewListener {
        fun onMessageReceived(message: String)
        fun onUrlReceived(url: String)
    }

    @JavascriptInterface
    fun postMessage(message: String) {
        listener.onMessageReceived(message)
    }
}
