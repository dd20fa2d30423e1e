package app.web

import android.webkit.WebView

/**
 * Callbacks MessageParser makes from the WebView's client.
 */
interface WebViewPageCallbacks {

    interface PageFinishedCallback {
        fun onPageFinished(view: WebView, url: String)
    }
}
