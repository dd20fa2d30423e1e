/*
 * Groups stateless helpers in a companion object: copying to the clipboard, creating a lasting
 * random UUID in LensSession, opening web links from strings or JSON, and marking a window secure.
 * A null context, URL or window makes the matching helper do nothing.
 */
package app.prefs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Window
import android.view.WindowManager
import com.google.gson.Gson
import com.jaldevex.sdk.data.ExternalUrl
import java.util.UUID

class UiUtils {

    companion object Helpers {

        // Does nothing
        fun logMessage(message: String?) {
        }

        // Utility functions for copying to clipboard
        fun copyToClipboard(
                context: Context?,
                text: String?
        ) {
            try {
                // With a null context, casting null to ClipboardManager throws, and the catch
                // turns that into a silent no-op. The text also serves as the clip's label.
                val clipboard = context?.getSystemService(
                        Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                val clip = ClipData.newPlainText(text, text)
                clipboard.setPrimaryClip(clip)
            } catch (ignored: Exception) {
            }
        }

        // Utility functions for preference storage
        fun ensureUuid(
                preferences: LensSession
        ) {
            // Generates a UUID only when the stored value is blank, so after the first call
            // getXWiseUuid keeps returning the same one.
            if (preferences.getXWiseUuid().isBlank()) {
                val uuid = UUID.randomUUID().toString()
                preferences.setXWiseUuid(uuid)
            }
        }

        // Utility functions for opening url and web pages
        fun openUrlFromJson(
                context: Context?,
                jsonObject: String?
        ) {
            // A null string yields null, so nothing opens. Malformed JSON throws
            // JsonSyntaxException, which this method does not catch.
            val externalUrl = Gson().fromJson(
                    jsonObject, ExternalUrl::class.java
            )
            externalUrl?.let {
                openUrl(context, externalUrl.url)
            }
        }

        private fun withHttpScheme(url: String?): String? {
            if (url == null) return null

            val parsed = Uri.parse(url)
            val scheme = parsed.scheme

            val addHttp = scheme.isNullOrBlank() || parsed.scheme.equals(
                    "Not Cached", true
            )
            return if (addHttp) "http://$url" else url
        }

        fun openUrl(
                context: Context?,
                url: String?
        ) {
            try {

                url?.let {
                    val urlToOpen: String? = withHttpScheme(url)

                    urlToOpen?.let {
                        val intent = Intent(
                                Intent.ACTION_VIEW, Uri.parse(urlToOpen)
                        )
                        // NEW_TASK allows launching from a non-activity context. CLEAR_TASK, which
                        // works only together with it, clears any existing task of the launched
                        // activity first.
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                        // If no app can handle the URL, startActivity throws and the catch ignores
                        // it.
                        context?.startActivity(intent)
                    }
                }

            } catch (ignored: Exception) {
            }
        }

        fun setSecureFlag(window: Window?) {
            // FLAG_SECURE keeps the window's content out of screenshots and off non-secure
            // displays. A null window is skipped.
            window?.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

}
