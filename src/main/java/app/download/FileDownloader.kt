/*
 * Downloads a URL into the public Downloads directory through the system DownloadManager and, when
 * the transfer finishes, either opens the file in another app or shows a success toast. download()
 * opens a file that is already present instead of fetching it again; otherwise it enqueues a
 * request and tracks its id. One broadcast receiver, registered while any id is pending, routes
 * completion events to onDownloadComplete, which drops the id and then opens or reports the
 * result.
 */
package app.download

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import com.jaldevex.sdk.R
import java.io.File
import java.util.Locale

class FileDownloader(private val context: Context) {

    /**
     * Fetched lazily on the first download() call; while it is null, onDownloadComplete gets no
     * cursor and does nothing.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Shared by every pending download, so the value from the most recent download() call decides
     * what happens when any of them finishes.
     */
    private var shouldOpenFile = true
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Ids enqueued by this instance that have not yet reported success or failure; whether the set
     * is empty decides when the receiver is registered and unregistered.
     */
    private val pendingIds = mutableSetOf<Long>()

    fun download(url: String?, filename: String?, shouldOpenFile: Boolean, overwriteExisting: Boolean) {
        if (url.isNullOrBlank() || filename.isNullOrBlank()) return
        this.shouldOpenFile = shouldOpenFile

        if (downloadManager == null) {
            downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        }

        try {
            // True only when the file already exists, overwriting is off and its MIME type is
            // known; in that case the existing file has just been opened and no request is made. A
            // file of unknown type is downloaded again.
            val exists = openExistingFile(filename, overwriteExisting)
            if (exists && !overwriteExisting) return
            // Returns without registering anything if the system service was unavailable.
            val id = downloadManager?.enqueue(buildRequest(url, filename)) ?: return
            // The receiver is registered when the first pending download is enqueued. It is
            // unregistered once every pending download has succeeded or failed.
            if (pendingIds.isEmpty()) context.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            pendingIds.add(id)
        } catch (e: Exception) {
            // Any exception from the file check, request building, enqueueing or registration ends
            // in the generic error toast.
            showToast(context.getString(R.string.toast_unknown_error))
        }
    }

    private fun openExistingFile(filename: String, overwriteExisting: Boolean): Boolean {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename)
        val uri = Uri.fromFile(file)
        val mimetype = getMimeType(uri)
        return if (file.exists() && !overwriteExisting && mimetype != null) {
            openFile(Uri.fromFile(file), mimetype)
            true
        } else {
            false
        }
    }

    private fun buildRequest(url: String, filename: String): DownloadManager.Request {
        val uri = Uri.parse(url)
        // Derived from the extension in the URL's path, so a URL without one gives a null type.
        val mimetype = resolveMimeType(context, uri)
        return DownloadManager.Request(Uri.parse(url)).apply {
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            setMimeType(mimetype)
            setAllowedOverRoaming(false)
            setDescription("")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setTitle(filename)
        }
    }

    // getMimeType() will return null if no provider can handle this url.
    private fun getMimeType(uri: Uri): String? {
        return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val contentResolver: ContentResolver = context.contentResolver
            contentResolver.getType(uri)
        } else {
            val extension: String = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.US))
        }
    }

    fun resolveMimeType(context: Context, uri: Uri?): String? {
        var mimetypeResolved: String? = null
        if (uri != null) {
            val mimeTypeMap = MimeTypeMap.getSingleton()
            val extension = if (uri.scheme?.startsWith(ContentResolver.SCHEME_CONTENT) == true) {
                // This is content URI
                mimeTypeMap.getExtensionFromMimeType(context.contentResolver.getType(uri))
            } else {
                // Check if this is a file
                uri.path?.let {
                    MimeTypeMap.getFileExtensionFromUrl(
                        Uri.fromFile(File(it)).toString()
                    )
                }
            }
            mimetypeResolved = mimeTypeMap.getMimeTypeFromExtension(extension)
        }
        return mimetypeResolved
    }

    @SuppressLint("Range")
    fun onDownloadComplete(id: Long?) {
        if (id == null) {
            return
        }

        val query = DownloadManager.Query()
        query.setFilterById(id)
        // The DownloadManager status values are bit flags, so OR-ing all five lets the query match
        // the download whatever its state.
        query.setFilterByStatus(
            DownloadManager.STATUS_FAILED or DownloadManager.STATUS_PAUSED or
                    DownloadManager.STATUS_SUCCESSFUL or DownloadManager.STATUS_PENDING or
                    DownloadManager.STATUS_RUNNING
        )
        val cursor = downloadManager?.query(query)
        if (cursor != null && cursor.moveToFirst()) {
            val statusCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))

            // Paused, pending and running downloads stay in pendingIds, so the receiver stays
            // registered for them.
            when (statusCode) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    // The id is removed before the file is opened, so the receiver may already be
                    // unregistered when the viewer starts.
                    finishDownload(id)
                    openCompletedDownload(id)
                }
                DownloadManager.STATUS_FAILED -> {
                    finishDownload(id)
                    showToast(context.getString(R.string.toast_unknown_error))
                }
                else -> {}
            }
        }
        cursor?.close()
    }

    @SuppressLint("Range")
    private fun openCompletedDownload(downloadId: Long) {
        // Queries the service again to read the local URI and media type the download finished
        // with.
        val downloads = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = DownloadManager.Query().apply { setFilterById(downloadId) }

        val cursor = downloads.query(query)
        if (cursor.moveToFirst()) {
            val downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            val downloadLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            val downloadMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))
            if ((downloadStatus == DownloadManager.STATUS_SUCCESSFUL) && (downloadLocalUri != null)) {
                val outputUri = Uri.parse(downloadLocalUri)
                openFile(outputUri, downloadMimeType)
            }
        }
        cursor.close()
    }

    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A missing extra yields -1 and a null intent yields null, which onDownloadComplete
            // returns on at once.
            val completeDownloadId = intent?.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID,
                -1
            )
            onDownloadComplete(completeDownloadId)
        }
    }

    fun openFile(pathUri: Uri, attachmentMimeType: String) {
        // When the file is not to be opened, only a success toast is shown
        if (!shouldOpenFile) {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    context, context.getString(R.string.file_downloaded_successfully), Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        try {
            var uri = pathUri
            // A plain file URI is rewritten to a content URI from this app's FileProvider so that
            // the receiving app can be granted read access. A path outside the provider's
            // configured roots throws, and the exception is handled as an open error.
            if (ContentResolver.SCHEME_FILE == pathUri.scheme) {
                val file = File(pathUri.path!!)
                uri = FileProvider.getUriForFile(
                    context, "${context.packageName}.fileprovider", file
                )
            }

            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, attachmentMimeType)
            // NEW_TASK is needed because the context may not be an activity; the grant flag lets
            // the viewer read the content URI.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            onOpenError()
        } catch (e: Exception) {
            onOpenError()
        }
    }

    private fun finishDownload(id: Long) {
        // Unregisters only when this call removed a tracked id and none remain, so a repeated or
        // unknown completion cannot unregister twice.
        if (pendingIds.remove(id) && pendingIds.isEmpty()) context.unregisterReceiver(downloadReceiver)
    }

    private fun onOpenError() {
        showToast(context.getString(R.string.toast_unknown_error))
    }

    fun showToast(text: CharSequence) {
        // Posting to the main looper lets callers on any thread show a toast.
        mainHandler.post {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
