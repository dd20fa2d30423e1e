package app.web

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.JsonParser

/**
 * Connects a WebView to a WebViewBridge and reads the bridge's messages, which the page sends as
 * JSON: {"action": "...", "data": ...}.
 */
object MessageParser {

    private const val BRIDGE_NAME = "AndroidBridge"

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun attach(
        context: Context,
        webView: WebView,
        bridge: WebViewBridge,
        pageFinishedCallback: WebViewPageCallbacks.PageFinishedCallback
    ) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(bridge, BRIDGE_NAME)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                pageFinishedCallback.onPageFinished(view, url)
            }

            // The listener is told of each link the page opens; the WebView loads it only when it
            // stays on the current page's origin.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                bridge.listener.onUrlReceived(request.url.toString())
                return !isSameOrigin(view.url, request.url)
            }
        }
    }

    private fun isSameOrigin(current: String?, target: Uri): Boolean {
        val base = current?.let { Uri.parse(it) } ?: return false
        return base.scheme.equals(target.scheme, ignoreCase = true) &&
            base.host.equals(target.host, ignoreCase = true) &&
            base.port == target.port
    }

    /**
     * Returns the message's "action" and its "data" as text: a string or number as it is, an
     * object or array as its JSON. A message that is not a JSON object gives an empty map.
     */
    fun parse(message: String): Map<String, String?> {
        return try {
            val json = JsonParser.parseString(message).asJsonObject
            val action = json.get("action")
            val data = json.get("data")
            mapOf(
                "action" to if (action == null || action.isJsonNull) null else action.asString,
                "data" to when {
                    data == null || data.isJsonNull -> null
                    data.isJsonPrimitive -> data.asString
                    else -> data.toString()
                }
            )
        } catch (e: Exception) {
            emptyMap()
        }
    }
}
