/*
 * Shows a web page inside a dialog fragment. newInstance stores the URL in the fragment's
 * arguments, so it is still there when the system recreates the fragment, and onCreateView builds
 * a WebView with JavaScript on and loads that URL.
 */
package feedback

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment

/**
 * Shows the meeting's feedback page in a WebView.
 */
class MeetingFeedbackDialog : DialogFragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        // With a plain WebViewClient, links open inside this view rather than in a browser.
        webView.webViewClient = WebViewClient()
        // Without a URL argument the view stays blank.
        arguments?.getString(ARG_URL)?.let { webView.loadUrl(it) }
        return webView
    }

    companion object {
        private const val ARG_URL = "url"

        fun newInstance(url: String): MeetingFeedbackDialog {
            return MeetingFeedbackDialog().apply {
                arguments = Bundle().apply { putString(ARG_URL, url) }
            }
        }
    }
}
