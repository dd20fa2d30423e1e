/*
 * Extends WebView so that each scroll change is passed to one optional callback with the new and
 * old offsets, after the base class has handled it.
 */
package com.jaldevex.sdk.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that reports scroll position changes through [onScrollChangedCallback].
 */
internal class ObservableWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    var onScrollChangedCallback: OnScrollChangedCallback? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // When no callback is set, scroll changes are not reported.
        onScrollChangedCallback?.onScrolled(l, t, oldl, oldt)
    }

    interface OnScrollChangedCallback {
        fun onScrolled(left: Int, top: Int, oldLeft: Int, oldTop: Int)
    }
}
