package com.jaldevex.sdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import app.web.MessageParser
import app.web.WebViewBridge
import app.web.WebViewPageCallbacks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaldevex.sdk.R

/**
 *This class is the Android Bottom Sheet Component with WebView embedded in it.
 */
@SuppressLint("ViewConstructor")
internal class BottomSheetWebView(
    context: Context,
    private val listener: WebViewBridge,
) :
    FrameLayout(context),
    WebViewPageCallbacks.PageFinishedCallback {

    private lateinit var webView: ObservableWebView
    private var scrollY = 0
    private val bottomSheetDialog: BottomSheetDialog
    private var pageLoaded = false
    private var pageLoadListener: PageLoadListener? = null

    /**
     * Order matters: the dialog must exist before setupViews uses it, and webView is lateinit, so
     * setupScrollListener must run after setupViews.
     */
    init {
        bottomSheetDialog = BottomSheetDialog(context)
        // 1. Setup View
        setupViews(context)
        // 2. Bind callback for bottom sheet slide and state change
        attachBottomSheetCallback()
        //3. Attach scroll listener to WebView
        setupScrollListener()
    }

    private fun setupViews(context: Context) {
        View.inflate(context, R.layout.bottom_sheet_webview, this)
        webView = findViewById(R.id.webView)
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClicked(it) }
        // Setting the content view gives this view its parent, which attachBottomSheetCallback
        // needs. If there is no View parent, no state callback is attached.
        bottomSheetDialog.setContentView(this)
        MessageParser.attach(context, webView, listener, this)
        // If the window or the sheet container is missing, the sheet keeps its default background.
        bottomSheetDialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(
                android.R.color.transparent,
            )
    }

    private fun onCloseClicked(view: View) {
        hide()
    }

    /**
     *By attaching callback that will listen to Bottom Sheet Events/Callbacks.
     */
    private fun attachBottomSheetCallback() {
        (parent as? View)?.let {
            val bottomSheetBehaviour = BottomSheetBehavior.from(it)
            bottomSheetBehaviour.addBottomSheetCallback(
                BottomSheetStateCallback(bottomSheetBehaviour, this),
            )
        }
    }

    /**
     * Lets the WebView wrap its content and expands the parent bottom sheet.
     */
    fun expandToWrapContent() {
        webView.layoutParams?.let {
            it.height = LayoutParams.WRAP_CONTENT
            webView.layoutParams = it
        }
        val bottomSheet = bottomSheetDialog.window?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // Throws if the window or the design_bottom_sheet container cannot be found.
        val behaviour = BottomSheetBehavior.from(bottomSheet!!)
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Once true, this stays true for later loadUrl calls, so isPageLoaded reports whether any page
     * has finished.
     */
    override fun onPageFinished(view: WebView, url: String) {
        pageLoaded = true
        pageLoadListener?.onPageLoaded()
    }

    /**
     * Stretches the WebView to the full screen height and expands the parent bottom sheet.
     */
    fun expandToFullHeight() {
        val displayMetrics = resources.displayMetrics
        // Full display height in pixels, for example 2400 on a 1080x2400 screen.
        val height = displayMetrics.heightPixels
        webView.layoutParams?.let {
            it.height = height
            webView.layoutParams = it
        }
        val bottomSheet = bottomSheetDialog.window?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        val behaviour = BottomSheetBehavior.from(bottomSheet!!)
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Load the given url to web view.
     *
     * This method will be used to load the url to web view
     */
    fun loadUrl(url: String, pageLoadListener: PageLoadListener? = null) {
        // A null argument keeps the listener set earlier rather than clearing it.
        pageLoadListener?.let {
            this.pageLoadListener = pageLoadListener
        }
        webView.loadUrl(url)
    }

    private fun setupScrollListener() {
        webView.onScrollChangedCallback = object : ObservableWebView.OnScrollChangedCallback {
            override fun onScrolled(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
                // Records only the vertical offset of the latest scroll.
                scrollY = top
            }
        }
    }

    /**
     * hides the Bottom Sheet.
     */
    fun hide() {
        // Hides rather than dismisses, so the same dialog and WebView can be shown again.
        bottomSheetDialog.hide()
    }

    /**
     * Runs the script in the page; its result is not needed.
     */
    fun evaluateJavascript(script: String) {
        webView.evaluateJavascript(script, null)
    }

    /**
     * Returns the URL of the currently loaded page.
     */
    fun getWebViewUrl(): String? {
        return webView.url
    }

    /**
     * Returns true if the WebView page has finished loading, false otherwise.
     */
    fun isPageLoaded(): Boolean {
        return pageLoaded
    }

    /**
     * it checks whether {@link BottomSheetDialog} is visible or not.
     */
    fun isShowing() = bottomSheetDialog.isShowing

    /**
     * it shows {@link BottomSheetDialog}.
     */
    fun show() {
        // Any exception from show is swallowed, so callers see no failure. Check isShowing to know
        // the result.
        try {
            bottomSheetDialog.show()
        } catch (ignore: Exception) {
        }
    }

    /**
     * {@link BottomSheetBehavior.BottomSheetCallback}, callback will perform various operation when bottom sheet state changed.
     * @param sheet The bottom sheet component to hide
     * @param behavior BottomSheetBehavior
     */
    private class BottomSheetStateCallback(
        private val behavior: BottomSheetBehavior<View>,
        private val sheet: BottomSheetWebView,
    ) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                // A swipe that hides the sheet also hides the dialog, so no empty dialog stays on
                // screen.
                BottomSheetBehavior.STATE_HIDDEN -> sheet.hide()
                // Forces EXPANDED on every drag start, so the sheet snaps back instead of
                // following the drag.
                BottomSheetBehavior.STATE_DRAGGING -> behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }
    /**
     * Functional interface, so callers can pass a lambda.
     */
    fun interface PageLoadListener {
        fun onPageLoaded()
    }
}
